/*
 * Adapts the ai.api data service to Android by giving it a service context whose session id is
 * read once from SessionIdStorage at construction and whose time zone is the device default.
 */
package chatbot;

import ai.api.AIServiceContext;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.TimeZone;

public class AIDataService extends ai.api.AIDataService {
	public AIDataService(@NonNull final Context context, @NonNull final AIConfiguration config) {
		super(config, new AIAndroidServiceContext(context));
	}

	private static class AIAndroidServiceContext implements AIServiceContext {
		private final String sessionId;

		public AIAndroidServiceContext(final Context context) {
			sessionId = SessionIdStorage.getSessionId(context);
		}

		@Override
		public String getSessionId() {
			return sessionId;
		}

		@Override
		public TimeZone getTimeZone() {
			return TimeZone.getDefault();
		}
	}
}
