package at.apa.pdfwlclient.whitelabel;

/**
 * Written by Maven from this template (property backend.url in pom.xml), as an Android build writes
 * its BuildConfig: the base URL of the backend that the code's placeholder hosts (api.example,
 * epaper.example, reader.service.example, logs.example) stand for. It points at stubs/backend.
 */
public final class BuildConfig {
    public static final String BACKEND_URL = "${backend.url}";
    public static final String API_URL = BACKEND_URL;
    public static final String EPAPER_URL = BACKEND_URL;
    public static final String READER_SERVICE_URL = BACKEND_URL + "/reader";
    public static final String LOGS_URL = BACKEND_URL + "/logs";
    public static final String GIT_REVISION = "${git.revision}";
    /** The issuer of the OAuth2/OpenID sign-in service (property authserver.url): stubs/authserver. */
    public static final String AUTH_SERVER_URL = "${authserver.url}";

    private BuildConfig() {
    }
}
