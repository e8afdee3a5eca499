package app.util;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.VideoHistoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The local play history (LiteOrm table "videoHistory", one row per program_id): where each
 * video was left off, shown by the history screen.
 */
public class VideoHistoryDao {

    private static final String DB_NAME = "video_history.db";
    private static LiteOrm liteOrm;

    private VideoHistoryDao() {
    }

    /**
     * Opened lazily once; synchronized so concurrent first calls share one instance.
     */
    private static synchronized LiteOrm db() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(AppContext.getInstance(), DB_NAME);
        }
        return liteOrm;
    }

    /** Saves or replaces the entry of the bean's program_id. */
    public static void save(VideoHistoryResponse.DataBean.ResultSetBean bean) {
        db().save(bean);
    }

    /** The entry of a program (program_id), or null. */
    public static VideoHistoryResponse.DataBean.ResultSetBean getById(String programId) {
        return first("program_id=?", programId);
    }

    /** The entry of an episode's video (video_id), or null. */
    public static VideoHistoryResponse.DataBean.ResultSetBean getByVideoId(String videoId) {
        return first("video_id=?", videoId);
    }

    private static VideoHistoryResponse.DataBean.ResultSetBean first(String where, String value) {
        QueryBuilder<VideoHistoryResponse.DataBean.ResultSetBean> qb =
                new QueryBuilder<>(VideoHistoryResponse.DataBean.ResultSetBean.class)
                        .where(where, new Object[]{value});
        List<VideoHistoryResponse.DataBean.ResultSetBean> list = db().query(qb);
        // Only the first row is used; several rows may share a video_id. A null or empty result
        // means no entry.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /** All entries in the order they were saved (a list the caller may change). */
    public static List<VideoHistoryResponse.DataBean.ResultSetBean> getAll() {
        List<VideoHistoryResponse.DataBean.ResultSetBean> list =
                db().query(VideoHistoryResponse.DataBean.ResultSetBean.class);
        // Copied into a new list, so changes by the caller never reach the ORM's list. Never null:
        // an empty table gives an empty list.
        return list != null ? new ArrayList<>(list) : new ArrayList<VideoHistoryResponse.DataBean.ResultSetBean>();
    }

    public static void delete(VideoHistoryResponse.DataBean.ResultSetBean bean) {
        // Matches by program_id only, so the bean's other fields play no part.
        db().delete(WhereBuilder.create(VideoHistoryResponse.DataBean.ResultSetBean.class)
                .equals("program_id", bean.getProgram_id()));
    }

    public static void deleteAll() {
        // Clears the whole table.
        db().deleteAll(VideoHistoryResponse.DataBean.ResultSetBean.class);
    }
}
