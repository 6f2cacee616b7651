/*
 * Sends ad traffic over HTTP through one shared RequestExecutor. Each method builds an HttpRequest
 * from a URL picked by ApiUrls, an HTTP method, a body and a config from the EndpointProvider.
 * requestAd, get and postJson run the call at once and return the HttpResponse. postAsync,
 * postTrack, postReport and getAsync build the request right away but put the call inside a Task,
 * where an HttpErrorResponse becomes a thrown error. Only getAsync attaches its own success and
 * error handlers and returns nothing; the others return the Task.
 */
package io.presage;

import io.presage.common.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpAdRemote implements AdRemote {
    private final EndpointProvider endpoints;
    private final AdSettings settings;
    private final AdStore store;
    private final RequestExecutor executor;
    private final RequestBuilder requestBuilder;
    private final DefaultSerializer serializer;
    private final DefaultLogger logger;

    /**
     * Receives every collaborator; the public constructor below fills the last three with a new
     * RequestBuilder and the shared serializer and logger instances.
     */
    private HttpAdRemote(EndpointProvider endpoints, AdSettings settings, AdStore store, RequestExecutor executor, RequestBuilder requestBuilder, DefaultSerializer serializer, DefaultLogger logger) {
        this.endpoints = endpoints;
        this.settings = settings;
        this.store = store;
        this.executor = executor;
        this.requestBuilder = requestBuilder;
        this.serializer = serializer;
        this.logger = logger;
    }

    /**
     * Static accessor through which the local action classes reach the executor of their enclosing
     * instance.
     */
    public static final RequestExecutor getExecutor(HttpAdRemote remote) {
        return remote.executor;
    }

    public HttpAdRemote(EndpointProvider endpoints, AdSettings settings, AdStore store, RequestExecutor executor) {
        this(endpoints, settings, store, executor, new RequestBuilder(), DefaultSerializer.INSTANCE, DefaultLogger.INSTANCE);
    }

    @Override
    public final HttpResponse requestAd(AdFormat adFormat, AdConfig config, String userId, AdCallback callback) throws JSONException {
        String url = ApiUrls.getRequestUrl();
        // The ad unit id comes from config when one is given, otherwise the AdRequest carries
        // null.
        AdRequest adRequest = new AdRequest(adFormat.getType(), config != null ? config.getAdUnitId() : null);
        // RequestBodyBuilder assembles the body from a fresh HttpClient over the settings, store
        // and logger, plus the request, user id and callback; the call runs on the caller's thread
        // and its response is returned as is.
        return this.executor.newCall(new HttpRequest(url, "POST", RequestBodyBuilder.build(new HttpClient(this.settings, this.store, this.logger), adRequest, userId, callback), this.endpoints.getAdRequestConfig())).execute();
    }

    @Override
    public final HttpResponse get(String url) {
        // A GET sends an empty body and uses the API config, unlike getAsync, which uses the
        // tracking config.
        return this.executor.newCall(new HttpRequest(url, "GET", "", this.endpoints.getApiConfig())).execute();
    }

    @Override
    public final HttpResponse postJson(JSONObject request) {
        String requestBody = request.toString();
        Preconditions.checkNotNull(requestBody, "requestBody.toString()");
        // The target URL comes from RequestBuilder.isTest applied to this same JSON, so the one
        // payload can be routed to one of two URLs.
        return this.executor.newCall(new HttpRequest(ApiUrls.getUrl(RequestBuilder.isTest(request)), "POST", requestBody, this.endpoints.getApiConfig())).execute();
    }

    @Override
    public final Task postAsync(String request) {
        // The request is built before the Task exists, so the body is fixed at call time; it goes
        // to the track URL but with the API config rather than the tracking config.
        final HttpRequest httpRequest = new HttpRequest(ApiUrls.getTrackUrl(), "POST", request, this.endpoints.getApiConfig());
        // Function with no parameters (arity 0 passed to AbstractFunction) that the Task runs; it
        // returns Unit only when the call succeeds.
        final class SendPostAction extends AbstractFunction implements Function0 {
            @Override
            public final Object invoke() {
                send();
                return Unit.INSTANCE;
            }

            private void send() {
                try {
                    HttpResponse response = HttpAdRemote.getExecutor(HttpAdRemote.this).newCall(httpRequest).execute();
                    // An error response is not handed back to anyone; its error is thrown, so
                    // invoke ends by throwing instead of returning Unit.
                    if (response instanceof HttpErrorResponse) {
                        throw ((HttpErrorResponse) response).getError();
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow,
                    // because invoke declares no checked exceptions.
                    throw sneakyThrow(throwable);
                }
            }

            SendPostAction() {
                super(0);
            }

            // rethrows the error without declaring its checked type
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return Task.Companion.create(new SendPostAction());
    }

    @Override
    public final Task postTrack(JSONObject jsonObject) {
        String url = ApiUrls.getEventsUrl();
        String requestBody = jsonObject.toString();
        Preconditions.checkNotNull(requestBody, "requestBody.toString()");
        // The body is serialized now, so later edits to jsonObject do not change what is sent; the
        // tracking config applies here.
        final HttpRequest httpRequest = new HttpRequest(url, "POST", requestBody, endpoints.getTrackingConfig());
        // Same send pattern as SendPostAction, differing only in the captured request.
        final class SendTrackAction extends AbstractFunction implements Function0 {
            @Override
            public final Object invoke() {
                send();
                return Unit.INSTANCE;
            }

            private void send() {
                try {
                    HttpResponse response = HttpAdRemote.getExecutor(HttpAdRemote.this).newCall(httpRequest).execute();
                    if (response instanceof HttpErrorResponse) {
                        throw ((HttpErrorResponse) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            SendTrackAction() {
                super(0);
            }

            // rethrows the error without declaring its checked type
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        return Task.Companion.create(new SendTrackAction());
    }

    @Override
    public final void getAsync(String url) {
        // The GET has an empty body and uses the tracking config.
        final HttpRequest httpRequest = new HttpRequest(url, "GET", "", this.endpoints.getTrackingConfig());
        final class SendGetAction extends AbstractFunction implements Function0 {
            @Override
            public final Object invoke() {
                send();
                return Unit.INSTANCE;
            }

            private void send() {
                try {
                    HttpResponse response = HttpAdRemote.getExecutor(HttpAdRemote.this).newCall(httpRequest).execute();
                    if (response instanceof HttpErrorResponse) {
                        throw ((HttpErrorResponse) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            SendGetAction() {
                super(0);
            }

            // rethrows the error without declaring its checked type
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // The Task is not returned: results go to OnSuccessGet wrapping ResponseLogger, and
        // failures go to OnError.
        Task.Companion.create(new SendGetAction()).onSuccess(new OnSuccessGet(ResponseLogger.INSTANCE)).onError(OnError.INSTANCE);
    }

    @Override
    public final Task postReport(JSONObject jsonObject) {
        String url = ApiUrls.getReportUrl();
        String requestBody = jsonObject.toString();
        Preconditions.checkNotNull(requestBody, "requestBody.toString()");
        // The report body is fixed at call time and sent with the tracking config, the same as
        // postTrack but to the report URL.
        final HttpRequest httpRequest = new HttpRequest(url, "POST", requestBody, endpoints.getTrackingConfig());
        final class SendReportAction extends AbstractFunction implements Function0 {
            @Override
            public final Object invoke() {
                send();
                return Unit.INSTANCE;
            }

            private void send() {
                try {
                    HttpResponse response = HttpAdRemote.getExecutor(HttpAdRemote.this).newCall(httpRequest).execute();
                    if (response instanceof HttpErrorResponse) {
                        throw ((HttpErrorResponse) response).getError();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            SendReportAction() {
                super(0);
            }

            // rethrows the error without declaring its checked type
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        return Task.Companion.create(new SendReportAction());
    }

}
