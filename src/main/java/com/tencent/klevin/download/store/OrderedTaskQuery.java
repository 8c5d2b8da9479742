/*
 * A task query with a caller-given sort order. TaskQuery is an inner class of the store, so
 * store.super binds the new query to that store.
 */
package com.tencent.klevin.download.store;

class OrderedTaskQuery extends DownloadDbStore.TaskQuery {
    private final String orderBy;

    OrderedTaskQuery(DownloadDbStore store, String selection, String orderBy) {
        store.super(selection);
        this.orderBy = orderBy;
    }

    @Override
    public String orderBy() {
        return orderBy;
    }
}
