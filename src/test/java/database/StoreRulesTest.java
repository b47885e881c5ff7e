/*
 * Tests store rules that several screens depend on, each case through its handler. History pages
 * skip empty scores and come newest first. Chat messages are read per room, newest first, and
 * inserting a user whose ID already exists replaces the name. Notes (types 10–13) are kept apart
 * from pack articles, and packs are imported once. Card marks apply to one card or to a whole set,
 * and card IDs may be longer than an int.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import entity.MItem;
import entity.Pack;
import entity.Set;
import entity.User;
import entity.UserActivity;
import entity_display.MMessage;
import entity_display.MTerms;
import json.flashcard.Terms;
import others.AppDialog;

/** The rules of history paging, chat rooms, notes and articles, packs and card marks, as their screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyPagesNewestFirstWithoutEmptyScores() {
        UserActivityHandler handler = new UserActivityHandler(context);
        // 47 rows with Time 1000 to 1046; rows 9, 19, 29 and 39 are "0 out of 0", which leaves 43
        // to list.
        for (int i = 0; i < 47; i++) {
            UserActivity activity = new UserActivity(i % 10 == 9 ? "0 out of 0" : "Visited " + i, "{}");
            activity.Time = 1000 + i;
            handler.add(activity);
        }
        ArrayList<UserActivity> all = new ArrayList<>();
        for (int page = 0; page < 3; page++) {
            // Pages of 20 by time descending: 20, 20, then 43 - 40 = 3, with Visited 46 first and
            // Visited 0 at index 42.
            ArrayList<UserActivity> rows = handler.getAllBy("String_Related!=?", new String[]{"0 out of 0"}, "time desc limit 20 offset " + page * 20);
            assertEquals(page < 2 ? 20 : 3, rows.size());
            all.addAll(rows);
        }
        assertEquals("Visited 46", all.get(0).String_Related);
        assertEquals(1046, all.get(0).Time);
        assertEquals("Visited 0", all.get(42).String_Related);
    }

    @Test
    public void chatRoomReadsItsMessagesNewestFirstAndUsersRepeat() {
        MessageHandler messages = new MessageHandler(context);
        for (String text : new String[]{"a1", "b1", "a2", "a3"}) {
            MMessage message = new MMessage();
            message.content = text;
            message.roomId = text.startsWith("a") ? "ada" : "bob";
            message.userID = "ada";
            messages.insert(message);
        }
        // The where clause is passed as a raw SQL fragment that includes WHERE, and paging uses a
        // limit/offset string.
        ArrayList<MMessage> list = messages.getAllBy("WHERE roomid='ada'", "limit 100 offset 0");
        assertEquals(3, list.size());
        assertEquals("a3", list.get(0).content);
        assertEquals("a1", list.get(2).content);
        // 4 is expected for room ada, whose newest message a3 was the fourth inserted across both
        // rooms.
        assertEquals(4, messages.getMaxIDBy("WHERE roomid='ada'"));

        UserHandler users = new UserHandler(context);
        assertNull(users.getByID("ada"));
        // The same userID is inserted twice, and the later name is what getByID returns.
        for (String name : new String[]{"Ada", "Ada Tutor"}) {
            User user = new User();
            user.userID = "ada";
            user.name = name;
            users.insert(user);
        }
        assertEquals("Ada Tutor", users.getByID("ada").name);
    }

    @Test
    public void notesAreKeptApartFromArticlesAndPacksAreImportedOnce() {
        ItemHandler items = new ItemHandler(context);
        ArrayList<MItem> articles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MItem article = new MItem();
            article.ItemID = "art" + i;
            article.ItemDescription = "Greetings";
            article.PackID = "igbo_articles";
            articles.add(article);
        }
        // The three pack articles are stored with type 2, which keeps them outside the notes' type
        // range of 10 to 13.
        items.addArticleList(articles, 2);
        for (int type = 10; type <= 13; type++) {
            MItem note = new MItem();
            note.ItemID = "note" + type;
            note.type = type;
            items.add(note);
        }
        MItem loose = new MItem();
        loose.ItemID = "art9";
        loose.type = 2;
        // changeMark on an item not yet stored leaves art9 stored with mark 1; art8 was never
        // stored, so its lookup gives null.
        new AppDialog(context).changeMark(loose, 1, null, null);

        ArrayList<MItem> notes = items.getAllBy("type>=? and type<=?", new String[]{"10", "13"}, null);
        assertEquals(4, notes.size());
        for (MItem note : notes) assertTrue(note.ItemID.startsWith("note"));
        ArrayList<MItem> pack = items.getAllBy("PackID=?", new String[]{"igbo_articles"}, null);
        assertEquals(3, pack.size());
        assertEquals(2, pack.get(0).type);
        assertEquals(1, items.getByID("art9").mark);
        assertNull(items.getByID("art8"));

        PackHandler packs = new PackHandler(context);
        // checkIdExist is true only after the Pack row has been added, and only for that ID.
        assertFalse(packs.checkIdExist("igbo_articles"));
        Pack done = new Pack();
        done.ID = "igbo_articles";
        done.Type = 2;
        packs.add(done);
        assertTrue(packs.checkIdExist("igbo_articles"));
        assertFalse(packs.checkIdExist("igbo_basics"));
    }

    @Test
    public void cardMarksStayOnTheirCardOrSet() {
        TermsHandler terms = new TermsHandler(context);
        // Cards 11 and 12 belong to set 5 and card 13 to set 6.
        for (int id = 11; id <= 13; id++) {
            MTerms card = new MTerms();
            card.ItemID = "" + id;
            card.setTerm("t" + id);
            card.setSetsID(id < 13 ? 5 : 6);
            terms.add(card);
        }
        new AppDialog(context).changeMark(terms.getByID(13), 1, null, null);
        // Marks every card of set 5 as 2; card 13 in set 6 keeps its own mark of 1, its term and
        // box -1.
        terms.setMarkAll(2, 5);
        assertEquals(2, terms.getByID(11).mark);
        assertEquals(2, terms.getByID(12).mark);
        assertEquals(0, terms.getByID(1).mark); // the bundled set
        MTerms third = terms.getByID(13);
        assertEquals(1, third.mark);
        assertEquals("t13", third.getTerm());
        assertEquals(-1, third.box);
        // A downloaded set keeps ids past the int range.
        Set downloaded = new Set();
        downloaded.ItemID = "7";
        terms.addlist(Arrays.asList(new Gson().fromJson("{'id':3000000001,'term':'Big'}", Terms.class)), downloaded);
        assertEquals("Big", terms.getByID(3000000001L).getTerm());
    }
}
