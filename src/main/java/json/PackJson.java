package json;

import java.util.List;

/**
 * Gson shape of a question pack file.
 */
public class PackJson {
    public Pack pack;
    public List<Question> mQuestionHandler;
    public List<Quiz> mQuizHandler;
}
