/*
 * Persists download tasks and their byte-range slices in a SQLite database and rebuilds task
 * objects from stored rows, serving as the single DownloadStore returned by getInstance. Write
 * helpers fetch the writable database, print and swallow exceptions, and return zero so callers
 * carry on after a failure. Every read funnels through query, which runs a Query object's table,
 * selection, columns and ordering and maps each accepted row with its toItem. Task rows are
 * written by toValues and read back by toTask, so the two must agree on columns and on how each
 * enum is encoded. New task ids come from a counter seeded lazily from the largest stored id.
 * Single-field updates run either on the caller's thread or on a background handler thread owned
 * by the store.
 */
package com.tencent.klevin.download.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadRequest;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.Priority;
import com.tencent.klevin.download.TaskStatus;
import com.tencent.klevin.download.TaskType;
import com.tencent.klevin.download.core.DownloadTask;
import com.tencent.klevin.download.core.NetworkPolicy;
import com.tencent.klevin.download.core.TaskFactory;
import com.tencent.klevin.download.listener.TaskListener;
import com.tencent.klevin.download.slice.Slice;
import com.tencent.klevin.download.slice.Slicer;
import com.tencent.klevin.download.util.Logger;
import com.tencent.klevin.download.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also acts as the SQLiteOpenHelper, so the schema callbacks and all queries share the one helper
 * and its cached database connection.
 */
public final class DownloadDbStore extends SQLiteOpenHelper implements DownloadStore {
    private final Context appContext;
    private final TaskFactory taskFactory;
    private final TaskListener taskListener;
    private DbThread worker;
    /**
     * The value -1024 is a sentinel meaning "not yet seeded"; initTaskIdCounter replaces it before
     * the first id is handed out.
     */
    private AtomicInteger taskIdCounter = new AtomicInteger(-1024);
    private static DownloadDbStore instance;

    /**
     * MAX over the task id column yields one row even when the table is empty (with a NULL value),
     * so moveToFirst in initTaskIdCounter succeeds whenever the query itself runs.
     */
    private static final String maxTaskIdSql = "SELECT MAX(" + TaskTable.Column.TASK_ID.columnName + ")"
            + " FROM " + TaskTable.TABLE_NAME + ";";

    private DownloadDbStore(Context context, TaskFactory taskFactory, TaskListener taskListener) {
        // Opens or creates the database "tkd_downloader" at schema version 1 with the default
        // cursor factory; onCreate runs only when the file does not exist yet.
        super(context, "tkd_downloader", null, 1);
        // Keeps the application context rather than the caller's, because this object lives as a
        // process-wide singleton.
        appContext = context.getApplicationContext();
        // The worker thread is started here, so each store instance owns one background looper for
        // the whole process lifetime.
        worker = new DbThread();
        this.taskFactory = taskFactory;
        this.taskListener = taskListener;
    }

    /**
     * The arguments only matter on the first call; later calls return the existing instance and
     * ignore the context, factory and listener they pass.
     */
    public static synchronized DownloadStore getInstance(Context context, TaskFactory taskFactory, TaskListener taskListener) {
        if (instance == null) {
            instance = new DownloadDbStore(context, taskFactory, taskListener);
        }
        return instance;
    }

    /**
     * Returns the number of deleted rows, or 0 when the database cannot be opened or the delete
     * throws.
     */
    private int deleteRows(String table, String whereClause, String[] whereArgs) {
        int result = 0;
        SQLiteDatabase db = writableDatabase();
        if (db != null) {
            try {
                result = db.delete(table, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private int deleteWhere(String table, String whereClause) {
        return deleteRows(table, whereClause, null);
    }

    /**
     * Returns 0 when values is null, when the database cannot be opened or when the update throws;
     * otherwise the row count from SQLiteDatabase.update.
     */
    private long updateRows(String table, ContentValues values, String whereClause) {
        long result = 0;
        if (values != null) {
            SQLiteDatabase db = writableDatabase();
            if (db != null) {
                try {
                    result = db.update(table, values, whereClause, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Inserts every non-null entry inside one transaction, so either the whole batch commits or,
     * if an exception skips setTransactionSuccessful, endTransaction rolls all of it back.
     */
    private long insertRows(String table, List<ContentValues> cvList) {
        long result = 0;
        if (cvList != null && !cvList.isEmpty()) {
            SQLiteDatabase db = writableDatabase();
            if (db != null) {
                beginTransaction(db);
                try {
                    for (ContentValues cv : cvList) {
                        if (cv != null) {
                            db.insert(table, null, cv);
                            // The count goes up for each non-null entry handed to insert; insert
                            // reports a failed row by returning -1 rather than throwing, and that
                            // result is not checked here.
                            result++;
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    endTransaction(db);
                }
            }
        }
        return result;
    }

    private void beginTransaction(SQLiteDatabase db) {
        try {
            db.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endTransaction(SQLiteDatabase db) {
        try {
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every read and write goes through this method; a null return makes each caller skip its work
     * instead of throwing.
     */
    private SQLiteDatabase writableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    // Seeds the id counter from the highest stored task id, or a fixed base if that cannot be read.
    private synchronized void initTaskIdCounter() {
        // Seeding runs only while the sentinel is still set, so the MAX query runs once per
        // instance. The method is synchronized, so a thread calling createTask at the same time
        // waits for the seed and does not seed again.
        if (taskIdCounter.get() == -1024) {
            // The cursor is declared outside the try so it can be closed both on the normal path
            // below and in the Throwable handler before rethrowing.
            Cursor cursor = null;
            SQLiteDatabase db = writableDatabase();
            boolean notFound = true;
            if (db != null) {
                try {
                    cursor = db.rawQuery(maxTaskIdSql, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Seeds the counter with the stored maximum, so if the largest saved
                            // id is 57 the next createTask returns 58.
                            taskIdCounter.set(cursor.getInt(0));
                            notFound = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (notFound) {
                // Used only when the database or the query failed; the first id handed out is then
                // 1000025.
                taskIdCounter.set(1000024);
            }
        }
    }

    /**
     * Maps every persisted task field to its column; string fields go through Utils.emptyIfNull,
     * and enums are stored as ordinals except priority, which is stored through getValue, matching
     * the fromValue calls in toTask.
     */
    public ContentValues toValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(TaskTable.Column.TASK_ID.columnName, task.getTaskId());
        values.put(TaskTable.Column.URL.columnName, task.getUrl());
        values.put(TaskTable.Column.FILE_NAME.columnName, Utils.emptyIfNull(task.getFileName()));
        values.put(TaskTable.Column.FOLDER_PATH.columnName, Utils.emptyIfNull(task.getFolderPath()));
        values.put(TaskTable.Column.COOKIE.columnName, Utils.emptyIfNull(task.getCookie()));
        values.put(TaskTable.Column.REFERER.columnName, Utils.emptyIfNull(task.getReferer()));
        values.put(TaskTable.Column.PKG_NAME.columnName, Utils.emptyIfNull(task.getPkgName()));
        values.put(TaskTable.Column.BUSINESS_ID.columnName, Utils.emptyIfNull(task.getBusinessId()));
        values.put(TaskTable.Column.DOWNLOAD_PRIORITY.columnName, task.getPriority().getValue());
        values.put(TaskTable.Column.FILE_MD5.columnName, Utils.emptyIfNull(task.getFileMd5()));
        values.put(TaskTable.Column.NETWORK_POLICY.columnName, task.getNetworkPolicy().ordinal());
        values.put(TaskTable.Column.EXTRA.columnName, Utils.emptyIfNull(task.getExtra()));
        values.put(TaskTable.Column.FILE_SIZE.columnName, task.getFileSize());
        values.put(TaskTable.Column.RETRY_URL.columnName, Utils.emptyIfNull(task.getRetryUrl()));
        values.put(TaskTable.Column.TYPE.columnName, task.getType().ordinal());
        values.put(TaskTable.Column.STATUS.columnName, task.getStatus().ordinal());
        values.put(TaskTable.Column.DOWNLOAD_SIZE.columnName, task.getDownloadSize());
        values.put(TaskTable.Column.PROGRESS.columnName, task.getProgress());
        values.put(TaskTable.Column.PAUSE_REASON.columnName, task.getPauseReason().ordinal());
        DownloadError error = task.getError();
        // An error code of 0 stands for "no error", which is why toTask only rebuilds a
        // DownloadError for a non-zero code.
        if (error != null) {
            values.put(TaskTable.Column.ERROR_CODE.columnName, error.code);
            values.put(TaskTable.Column.ERROR_MSG.columnName, Utils.emptyIfNull(error.message));
        } else {
            values.put(TaskTable.Column.ERROR_CODE.columnName, 0);
            values.put(TaskTable.Column.ERROR_MSG.columnName, "");
        }
        values.put(TaskTable.Column.CREATE_TIME.columnName, task.getCreateTime());
        values.put(TaskTable.Column.DONE_TIME.columnName, task.getDoneTime());
        values.put(TaskTable.Column.REMOTE_FILE_SIZE.columnName, task.getRemoteFileSize());
        values.put(TaskTable.Column.REMOTE_MD5.columnName, Utils.emptyIfNull(task.getRemoteMd5()));
        values.put(TaskTable.Column.E_TAG.columnName, Utils.emptyIfNull(task.getETag()));
        values.put(TaskTable.Column.UNIQUE_ID.columnName, Utils.emptyIfNull(task.getUniqueId()));
        values.put(TaskTable.Column.TEMP_FILE_NAME.columnName, Utils.emptyIfNull(task.getTempFileName()));
        values.put(TaskTable.Column.DETECT_RESULT.columnName, task.getDetectResult().ordinal());
        values.put(TaskTable.Column.REAL_PATH.columnName, Utils.emptyIfNull(task.getRealPath()));
        values.put(TaskTable.Column.RUN_PATH.columnName, Utils.emptyIfNull(task.getRunPath()));
        values.put(TaskTable.Column.STAGE.columnName, task.getStage());
        values.put(TaskTable.Column.IS_POST.columnName, task.isPost() ? 1 : 0);
        values.put(TaskTable.Column.POST_DATA.columnName, Utils.emptyIfNull(task.getPostData()));
        values.put(TaskTable.Column.SUMMARY.columnName, Utils.emptyIfNull(task.getSummary()));
        values.put(TaskTable.Column.HOST.columnName, Utils.emptyIfNull(task.getHost()));
        // The extra map is flattened to one string with Utils.mapToString and restored by
        // Utils.stringToMap in toTask.
        values.put(TaskTable.Column.EXT_MAP.columnName, Utils.mapToString(task.getExtMap()));
        return values;
    }

    /**
     * Reads columns by their fixed index in TaskTable.Column, which only matches because
     * BaseQuery.columns returns null and the query therefore returns all columns in table order.
     */
    public DownloadTask toTask(Cursor cursor) {
        DownloadTask task = null;
        if (cursor != null) {
            int taskId = cursor.getInt(TaskTable.Column.TASK_ID.index);
            String url = cursor.getString(TaskTable.Column.URL.index);
            // A null builder from restore makes this method return null, and query then leaves
            // that row out of its result.
            DownloadTask.Builder builder = this.taskFactory.restore(this, taskId, url);
            if (builder != null) {
                TaskType type = TaskType.fromValue(cursor.getInt(TaskTable.Column.TYPE.index));
                builder.fileName(cursor.getString(TaskTable.Column.FILE_NAME.index)).folderPath(cursor.getString(TaskTable.Column.FOLDER_PATH.index)).cookie(cursor.getString(TaskTable.Column.COOKIE.index)).referer(cursor.getString(TaskTable.Column.REFERER.index)).pkgName(cursor.getString(TaskTable.Column.PKG_NAME.index)).businessId(cursor.getString(TaskTable.Column.BUSINESS_ID.index)).priority(Priority.fromValue(cursor.getInt(TaskTable.Column.DOWNLOAD_PRIORITY.index))).fileMd5(cursor.getString(TaskTable.Column.FILE_MD5.index)).extra(cursor.getString(TaskTable.Column.EXTRA.index)).fileSize(cursor.getLong(TaskTable.Column.FILE_SIZE.index)).retryUrl(cursor.getString(TaskTable.Column.RETRY_URL.index)).networkPolicy(NetworkPolicy.fromValue(cursor.getInt(TaskTable.Column.NETWORK_POLICY.index))).type(type).status(TaskStatus.fromValue(cursor.getInt(TaskTable.Column.STATUS.index))).downloadSize(cursor.getLong(TaskTable.Column.DOWNLOAD_SIZE.index)).progress(cursor.getInt(TaskTable.Column.PROGRESS.index)).pauseReason(PauseReason.fromValue(cursor.getInt(TaskTable.Column.PAUSE_REASON.index)));
                int errorCode = cursor.getInt(TaskTable.Column.ERROR_CODE.index);
                if (errorCode != 0) {
                    builder.error(new DownloadError(errorCode, cursor.getString(TaskTable.Column.ERROR_MSG.index)));
                }
                builder.createTime(cursor.getLong(TaskTable.Column.CREATE_TIME.index)).doneTime(cursor.getLong(TaskTable.Column.DONE_TIME.index)).remoteFileSize(cursor.getLong(TaskTable.Column.REMOTE_FILE_SIZE.index)).remoteMd5(cursor.getString(TaskTable.Column.REMOTE_MD5.index)).eTag(cursor.getString(TaskTable.Column.E_TAG.index)).uniqueId(cursor.getString(TaskTable.Column.UNIQUE_ID.index)).tempFileName(cursor.getString(TaskTable.Column.TEMP_FILE_NAME.index)).detectResult(DetectResult.fromValue(cursor.getInt(TaskTable.Column.DETECT_RESULT.index))).realPath(cursor.getString(TaskTable.Column.REAL_PATH.index)).runPath(cursor.getString(TaskTable.Column.RUN_PATH.index)).stage(cursor.getInt(TaskTable.Column.STAGE.index)).isPost(cursor.getInt(TaskTable.Column.IS_POST.index) == 1).postData(cursor.getString(TaskTable.Column.POST_DATA.index)).summary(cursor.getString(TaskTable.Column.SUMMARY.index)).host(cursor.getString(TaskTable.Column.HOST.index)).extMap(Utils.stringToMap(cursor.getString(TaskTable.Column.EXT_MAP.index)));
                // The built task is wrapped by the listener with the stored type, the same step
                // createTask applies to new tasks.
                task = this.taskListener.wrap(type, builder.build());
            }
        }
        return task;
    }

    @Override
    public DownloadTask getTaskById(int taskId) {
        // The integer id is concatenated into the SQL directly; string lookups such as
        // findByPackageName bind their values through "?" instead.
        String selection = TaskTable.Column.TASK_ID.columnName + "=" + taskId;
        // Returns null if no row matches.
        return queryTask(selection, null);
    }

    @Override
    public DownloadTask createTask(DownloadRequest req) {
        // Must run before incrementAndGet so the counter has left its -1024 sentinel; after the
        // first call it only checks the sentinel.
        initTaskIdCounter();
        int taskId = this.taskIdCounter.incrementAndGet();
        // The id is taken before the row is written, and a failed insert is only printed, so the
        // task is returned even if it was not saved.
        DownloadTask task = this.taskListener.wrap(req.type, this.taskFactory.create(this.appContext, this, taskId, req));
        ContentValues cv = toValues(task);
        List<ContentValues> cvList = new ArrayList<>();
        cvList.add(cv);
        insertRows(TaskTable.TABLE_NAME, cvList);
        return task;
    }

    @Override
    public DownloadTask findByPackageName(String pkgName) {
        String selection = TaskTable.Column.PKG_NAME.columnName + "=?";
        // When several tasks share a package name, TaskQuery's descending creation-time order
        // makes this the most recently created one.
        return queryTask(selection, new String[]{pkgName});
    }

    @Override
    public void deleteTask(int taskId) {
        String whereClause = TaskTable.Column.TASK_ID.columnName + "=" + taskId;
        deleteWhere(TaskTable.TABLE_NAME, whereClause);
    }

    /**
     * Only the columns present in cv change; all others in the row keep their stored values.
     */
    public void updateTask(int taskId, ContentValues cv) {
        String whereClause = TaskTable.Column.TASK_ID.columnName + "=" + taskId;
        updateRows(TaskTable.TABLE_NAME, cv, whereClause);
    }

    @Override
    public DownloadTask findByFileName(String folderPath, String fileName) {
        String selection = TaskTable.Column.FOLDER_PATH.columnName + "=? AND " + TaskTable.Column.FILE_NAME.columnName + "=?";
        // The folder path goes through the same Utils.emptyIfNull call as toValues, so a task
        // stored with a null folder is still found.
        return queryTask(selection, new String[]{Utils.emptyIfNull(folderPath), fileName});
    }

    @Override
    public List<Slice> querySlices(int taskId, long contentLength, long maxChunkSizeMobile) {
        // Computes a fresh split with Slicer.split and does not read or write the slice table.
        return Slicer.split(taskId, contentLength, maxChunkSizeMobile);
    }

    @Override
    public List<Slice> getSlices(int taskId) {
        String selection = SliceTable.Column.TASK_ID.columnName + "=" + taskId;
        return query(new SliceQuery(selection));
    }

    @Override
    public void updateSlice(int taskId, Slice slice) {
        // A slice row is identified by its task id plus slice index; only the two range bounds are
        // rewritten.
        String whereClause = SliceTable.Column.TASK_ID.columnName + "=" + taskId + " AND " + SliceTable.Column.SLICE_INDEX.columnName + "=" + slice.getSliceIndex();
        ContentValues cv = new ContentValues();
        cv.put(SliceTable.Column.RANGE_LEFT.columnName, slice.getRangeLeft());
        cv.put(SliceTable.Column.RANGE_RIGHT.columnName, slice.getRangeRight());
        updateRows(SliceTable.TABLE_NAME, cv, whereClause);
    }

    @Override
    public void deleteSlices(int taskId) {
        String whereClause = SliceTable.Column.TASK_ID.columnName + "=" + taskId;
        deleteWhere(SliceTable.TABLE_NAME, whereClause);
    }

    /**
     * The delete and the insert run separately: a failure between them leaves the task with no
     * slice rows, and a null slices list throws in the loop after the delete.
     */
    @Override
    public void replaceSlices(int taskId, List<Slice> slices) {
        String whereClause = SliceTable.Column.TASK_ID.columnName + "=" + taskId;
        deleteWhere(SliceTable.TABLE_NAME, whereClause);
        List<ContentValues> cvList = new ArrayList<>();
        for (Slice slice : slices) {
            ContentValues cv = new ContentValues();
            cv.put(SliceTable.Column.TASK_ID.columnName, taskId);
            cv.put(SliceTable.Column.SLICE_INDEX.columnName, slice.getSliceIndex());
            cv.put(SliceTable.Column.RANGE_LEFT.columnName, slice.getRangeLeft());
            cv.put(SliceTable.Column.RANGE_RIGHT.columnName, slice.getRangeRight());
            cvList.add(cv);
        }
        insertRows(SliceTable.TABLE_NAME, cvList);
    }

    @Override
    public List<DownloadTask> getCompletedTasks() {
        // Status is matched by the enum ordinal, the same encoding toValues writes.
        String selection = TaskTable.Column.STATUS.columnName + "=" + TaskStatus.COMPLETE.ordinal();
        return queryTasksWhere(selection);
    }

    @Override
    public List<DownloadTask> getUnfinishedTasks() {
        // Anything that is neither COMPLETE nor FAILED counts as unfinished, such as paused or
        // waiting tasks.
        String selection = TaskTable.Column.STATUS.columnName + "!=" + TaskStatus.COMPLETE.ordinal() + " AND " + TaskTable.Column.STATUS.columnName + "!=" + TaskStatus.FAILED.ordinal();
        // Oldest first, unlike TaskQuery's default of newest first.
        String orderBy = TaskTable.Column.CREATE_TIME.columnName + " ASC";
        return query(new OrderedTaskQuery(this, selection, orderBy));
    }

    /**
     * Creates the slice, task and extra tables; the order of the three calls has no data
     * dependency here.
     */
    private void createTables(SQLiteDatabase db) {
        Logger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "createNewDownloadTable");
        SliceTable.create(db);
        TaskTable.create(db);
        ExtraTable.create(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[CREATE_DB]");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; no migration runs, so the stored schema stays as onCreate made it.
        Logger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[UPDATE_DB] called with: db = [" + db + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this stops SQLiteOpenHelper's default onDowngrade from throwing when an older
        // schema version opens a newer database; the existing tables are kept unchanged.
        Logger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[DOWN_DB] called with: db = [" + db + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
    }

    @Override
    public void updateField(int taskId, ColumnType columnType, String key, Object value, boolean concurrent) {
        // With concurrent set, the update is queued on the store's single background thread, so
        // queued updates apply one at a time in posting order while the caller returns at once;
        // otherwise it runs on the calling thread.
        if (concurrent) {
            this.worker.post(new FieldUpdater(this, taskId, columnType, key, value));
        } else {
            updateTask(taskId, buildValues(columnType, key, value));
        }
    }

    /**
     * The value must match columnType: a wrong boxed type throws ClassCastException and a null INT
     * or LONG throws on unboxing. Any other columnType leaves cv empty.
     */
    ContentValues buildValues(ColumnType columnType, String column, Object value) {
        ContentValues cv = new ContentValues(1);
        if (columnType == ColumnType.INT) {
            cv.put(column, (int) value);
        } else if (columnType == ColumnType.LONG) {
            cv.put(column, (long) value);
        } else if (columnType == ColumnType.STRING) {
            cv.put(column, (String) value);
        }
        return cv;
    }

    private List<DownloadTask> queryTasksWhere(String selection) {
        return query(new TaskQuery(selection));
    }

    private List<DownloadTask> queryTasks(String selection, String[] selectionArgs) {
        return query(new TaskQuery(selection, selectionArgs));
    }

    /**
     * Returns the first row of TaskQuery's newest-first ordering, or null when nothing matches.
     */
    private DownloadTask queryTask(String selection, String[] selectionArgs) {
        List<DownloadTask> tasks = queryTasks(selection, selectionArgs);
        if (tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0);
    }

    /**
     * Defaults for every query: no ordering, every row accepted and all columns returned, which
     * the index-based readers toTask and readSlice depend on.
     */
    private abstract static class BaseQuery<R> implements Query<R> {
        private String selection;
        private String table;

        BaseQuery(String selection, String table) {
            this.selection = selection;
            this.table = table;
        }

        @Override
        public String orderBy() {
            return null;
        }

        @Override
        public boolean accept(Cursor cursor) {
            return true;
        }

        @Override
        public String[] columns() {
            return null;
        }

        @Override
        public String getTable() {
            return this.table;
        }

        @Override
        public String getSelection() {
            return this.selection;
        }
    }

    /**
     * An inner class rather than static, because toItem needs the enclosing store's toTask and its
     * task factory.
     */
    class TaskQuery extends BaseQuery<DownloadTask> {
        String[] selectionArgs;

        TaskQuery(String selection) {
            this(selection, null);
        }

        TaskQuery(String selection, String[] selectionArgs) {
            super(selection, TaskTable.TABLE_NAME);
            this.selectionArgs = selectionArgs;
        }

        @Override
        public DownloadTask toItem(Cursor cursor) {
            return DownloadDbStore.this.toTask(cursor);
        }

        @Override
        public String orderBy() {
            // Newest tasks first, which decides which row queryTask returns when several match.
            return TaskTable.Column.CREATE_TIME.columnName + " DESC";
        }

        @Override
        public String[] getSelectionArgs() {
            return this.selectionArgs;
        }
    }

    /**
     * The background thread that runs the FieldUpdater jobs posted by updateField.
     */
    private static class DbThread extends HandlerThread {
        private Handler handler;

        DbThread() {
            super("down_db", Process.THREAD_PRIORITY_BACKGROUND);
            // The thread is started before getLooper is called; getLooper blocks until the looper
            // exists, so the handler is always bound to a live queue.
            start();
            this.handler = new Handler(getLooper());
        }

        private void post(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

    private class SliceQuery extends BaseQuery<Slice> {
        SliceQuery(String selection) {
            super(selection, SliceTable.TABLE_NAME);
        }

        @Override
        public Slice toItem(Cursor cursor) {
            return DownloadDbStore.this.readSlice(cursor);
        }

        @Override
        public String[] getSelectionArgs() {
            return null;
        }
    }

    // Rows whose range is already fully downloaded are skipped.
    private Slice readSlice(Cursor cursor) {
        // Both bounds are read before the slice is built so that a finished range can be rejected
        // without creating an object.
        long rangeLeft = cursor.getLong(SliceTable.Column.RANGE_LEFT.index);
        long rangeRight = cursor.getLong(SliceTable.Column.RANGE_RIGHT.index);
        if (rangeLeft >= rangeRight) {
            return null;
        }
        return new Slice(cursor.getInt(SliceTable.Column.TASK_ID.index), cursor.getInt(SliceTable.Column.SLICE_INDEX.index), rangeLeft, rangeRight);
    }

    /**
     * Runs the query's table, columns, selection, arguments and ordering, then keeps each row that
     * accept allows and that toItem maps to a non-null item; the result is never null, and on a
     * printed exception it holds whatever rows were mapped before the failure.
     */
    public <T> List<T> query(Query<T> query) {
        T item;
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = writableDatabase();
        if (db != null) {
            Cursor cursor = null;
            try {
                // The two nulls are the GROUP BY and HAVING clauses, which no Query supplies.
                cursor = db.query(query.getTable(), query.columns(), query.getSelection(), query.getSelectionArgs(), null, null, query.orderBy());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (query.accept(cursor) && (item = query.toItem(cursor)) != null) {
                            result.add(item);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return result;
    }
}
