/*
 * A runnable that writes one task field to the store. run turns the column type, key and value
 * into row values with buildValues, then applies them to the task id with updateTask.
 */
package com.tencent.klevin.download.store;

class FieldUpdater implements Runnable {
    private final DownloadDbStore store;
    private final int taskId;
    private final ColumnType columnType;
    private final String key;
    private final Object value;

    FieldUpdater(DownloadDbStore store, int taskId, ColumnType columnType, String key, Object value) {
        this.store = store;
        this.taskId = taskId;
        this.columnType = columnType;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        store.updateTask(taskId, store.buildValues(columnType, key, value));
    }
}
