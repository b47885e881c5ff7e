/*
 * Passes the client token and language unchanged to the base configuration.
 */
package chatbot;

public class AIConfiguration extends ai.api.AIConfiguration {
	public AIConfiguration(final String clientAccessToken, final SupportedLanguages language) {
		super(clientAccessToken, language);
	}
}
