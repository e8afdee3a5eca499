/*
 * Lets xUtils keep a DownloadState in an INTEGER column; DownloadManager registers it before
 * opening the database.
 */
package app.db;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/** Stores a {@link DownloadState} in the download table as its int value. */
public class DownloadStateConverter implements ColumnConverter<DownloadState> {

    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        int dbValue = cursor.getInt(index);
        // Numbers outside 0 to 4 come back as STOPPED, e.g. 7 reads as STOPPED.
        return DownloadState.valueOf(dbValue);
    }

    @Override
    public Object fieldValue2DbValue(DownloadState fieldValue) {
        // FINISHED is stored as 2.
        return fieldValue.getValue();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
