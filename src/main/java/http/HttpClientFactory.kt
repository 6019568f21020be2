package http

/** Bound as a singleton by app.di2.AppModule; the app calls none of its members. */
class HttpClientFactory
