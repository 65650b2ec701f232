package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import models.BatteryLogEntry;

/**
 * Access to BatteryInfoTable. The annotations document the SQL; BatteryLogDao_Impl carries it out.
 */
@Dao
public interface BatteryLogDao {

    /** Adds one charge cycle; its id is assigned by the table. */
    @Insert
    void insert(BatteryLogEntry entry);

    /** Every saved cycle, newest first. */
    @Query("SELECT * FROM BatteryInfoTable ORDER BY id DESC")
    List<BatteryLogEntry> getAll();

    /**
     * Deletes all but the newest 50 rows. The implementation binds 50 to the ? of the LIMIT.
     */
    @Query("DELETE FROM BatteryInfoTable WHERE id NOT IN (SELECT id FROM BatteryInfoTable ORDER BY id DESC LIMIT ?)")
    void cleanUp();
}
