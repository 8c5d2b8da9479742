/*
 * Tests DownloadDbStore's persistence of download tasks and slices under Robolectric. A nested
 * Factory builds each new task with a distinct value in every field, but restores tasks from only
 * id and URL. Reading a task back through the store therefore shows whether each column lands in
 * its own field. The task test creates, queries, updates and deletes tasks, then gets a store
 * again after reset. The slice test splits a range, stores it for two tasks, and updates and
 * deletes one task's slices.
 */
package com.tencent.klevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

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
import com.tencent.klevin.download.store.ColumnType;
import com.tencent.klevin.download.store.DownloadDbStore;
import com.tencent.klevin.download.store.DownloadStore;
import com.tencent.klevin.download.store.TaskTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DownloadDbStoreTest extends KlevinTestBase {
    // Fills every field with its own value, so a column read into the wrong field shows.
    static class Factory implements TaskFactory, TaskListener {
        /**
         * Only id and URL come from here, so every other value read back must come from the stored
         * columns.
         */
        public DownloadTask.Builder restore(DownloadStore store, int taskId, String url) {
            return new DownloadTask.Builder(taskId, url);
        }

        public DownloadTask create(Context context, DownloadStore store, int id, DownloadRequest r) {
            // createTime (id * 1000) and the extMap value ("v" + id) differ per task, so values
            // from the wrong row would show.
            return new DownloadTask.Builder(id, r.url).fileName(r.fileName).folderPath("folder").cookie("cookie").referer("referer")
                    .pkgName(r.pkgName).businessId("business").priority(Priority.HIGH).fileMd5("md5").networkPolicy(NetworkPolicy.WIFI_ONLY)
                    .extra("extra").fileSize(10).retryUrl("retry").type(r.type).status(TaskStatus.RUNNING).downloadSize(5).progress(50)
                    .pauseReason(PauseReason.BY_USER).error(new DownloadError(7, "err")).createTime(id * 1000L).doneTime(3).remoteFileSize(11)
                    .remoteMd5("rmd5").eTag("etag").uniqueId("uid").tempFileName("tmp").detectResult(DetectResult.MISMATCH).realPath("real")
                    .runPath("run").stage(2).isPost(true).postData("post").summary("summary").host("host")
                    .extMap(Collections.singletonMap("k", "v" + id)).build();
        }

        public DownloadTask wrap(TaskType type, DownloadTask task) {
            return task;
        }
    }

    private final Factory factory = new Factory();

    private DownloadTask create(DownloadStore store, String file, String pkg) {
        DownloadRequest r = new DownloadRequest();
        r.url = "http://127.0.0.1/" + file;
        r.fileName = file;
        r.pkgName = pkg;
        return store.createTask(r);
    }

    private static List<Integer> ids(List<DownloadTask> tasks) {
        return tasks.stream().map(DownloadTask::getTaskId).collect(Collectors.toList());
    }

    @Test
    public void tasksReadBackWhatWasWritten() throws Exception {
        DownloadStore store = DownloadDbStore.getInstance(app, factory, factory);
        DownloadTask t1 = create(store, "a.apk", "p1");
        // A second task with the same file name but a different package; ids start at 1, so this
        // one is 2.
        create(store, "a.apk", "p2");
        DownloadTask read = store.getTaskById(1);
        // Compares every public no-argument getter of the written task and the read-back task;
        // DownloadError is compared as code plus message instead of by equals.
        for (Method m : DownloadTask.class.getDeclaredMethods()) {
            if (m.getParameterCount() == 0 && java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
                Object a = m.invoke(t1);
                Object b = m.invoke(read);
                if (a instanceof DownloadError) {
                    a = ((DownloadError) a).code + ((DownloadError) a).message;
                    b = ((DownloadError) b).code + ((DownloadError) b).message;
                }
                assertEquals(m.getName(), a, b);
            }
        }
        assertEquals(2, store.findByPackageName("p2").getTaskId());
        // Both tasks are named a.apk in "folder", and the lookup returns task 2; another folder
        // finds nothing.
        assertEquals(2, store.findByFileName("folder", "a.apk").getTaskId());
        assertNull(store.findByFileName("elsewhere", "a.apk"));
        create(store, "b.apk", "p3");
        create(store, "c.apk", "p4");
        // Status is written as the enum ordinal in an INT column; with the last argument false,
        // the write is read back directly.
        store.updateField(1, ColumnType.INT, TaskTable.Column.STATUS.columnName, TaskStatus.COMPLETE.ordinal(), false);
        store.updateField(2, ColumnType.INT, TaskTable.Column.STATUS.columnName, TaskStatus.FAILED.ordinal(), false);
        assertEquals(Arrays.asList(1), ids(store.getCompletedTasks()));
        // With 1 complete and 2 failed, only 3 and 4 are unfinished, so failed tasks count in
        // neither list.
        assertEquals(Arrays.asList(3, 4), ids(store.getUnfinishedTasks()));
        // With the last argument true the writes are queued, so the test waits for the later one
        // to appear, then reads the earlier, relying on queue order.
        store.updateField(3, ColumnType.LONG, TaskTable.Column.DOWNLOAD_SIZE.columnName, 99L, true);
        store.updateField(3, ColumnType.STRING, TaskTable.Column.SUMMARY.columnName, "queued", true);
        await(() -> "queued".equals(store.getTaskById(3).getSummary()));
        assertEquals(99L, store.getTaskById(3).getDownloadSize());
        store.deleteTask(4);
        assertNull(store.getTaskById(4));
        reset();
        // After reset, the first new task gets id 4, the id of the deleted task.
        assertEquals(4, create(DownloadDbStore.getInstance(app, factory, factory), "d.apk", "p5").getTaskId());
    }

    @Test
    public void slices() {
        DownloadStore store = DownloadDbStore.getInstance(app, factory, factory);
        List<Slice> slices = store.querySlices(1, 10, 4);
        // Splitting length 10 into pieces of 4 gives 0-4, 4-8 and 8-10, with the last piece
        // shorter.
        assertEquals("0-4 4-8 8-10", slices.stream().map(s -> s.getRangeLeft() + "-" + s.getRangeRight()).collect(Collectors.joining(" ")));
        store.replaceSlices(1, slices);
        store.replaceSlices(2, slices);
        // Moves slice 0's left edge to its right edge (4-4); getSlices then leaves index 0 out,
        // while index 1 now reads 6-8.
        store.updateSlice(1, new Slice(1, 0, 4, 4));
        store.updateSlice(1, new Slice(1, 1, 6, 8));
        assertEquals("1:6-8 2:8-10", store.getSlices(1).stream()
                .map(s -> s.getSliceIndex() + ":" + s.getRangeLeft() + "-" + s.getRangeRight()).collect(Collectors.joining(" ")));
        store.deleteSlices(1);
        assertEquals(0, store.getSlices(1).size());
        // Deleting task 1's slices leaves all three of task 2's.
        assertEquals(3, store.getSlices(2).size());
    }
}
