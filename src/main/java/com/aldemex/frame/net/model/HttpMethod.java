package com.aldemex.frame.net.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    /**
     * Methods whose params go in a request body.
     */
    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
}
