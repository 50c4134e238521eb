package cn.brivovia.library.network.datadroid.model;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Types that DataDroidHttp takes and gives: the HTTP method, a multipart form part and the
 * response.
 */
public final class DataDroid {

    private DataDroid() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }

    /** One part of a multipart form: a text value or a file given by its Uri. */
    public static final class FormPart {
        public String value;
        public Uri uri;

        public FormPart(String value) {
            this.value = value;
        }

        public FormPart(Uri uri) {
            this.uri = uri;
        }
    }

    /** The answer: its headers, its body text and how long the exchange took (ms). */
    public static final class Response {
        public final Map<String, List<String>> headers;
        public final String body;
        public final int requestTime;
        public final int duration;

        public Response(Map<String, List<String>> headers, String body) {
            this(headers, body, 0, 0);
        }

        public Response(Map<String, List<String>> headers, String body, int requestTime, int duration) {
            this.headers = headers;
            this.body = body;
            this.requestTime = requestTime;
            this.duration = duration;
        }
    }
}
