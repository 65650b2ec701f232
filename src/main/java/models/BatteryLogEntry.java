/*
 * Maps one charge-cycle record to a Room row. The Java field names differ from the column names,
 * so queries and migrations must use the @ColumnInfo names, such as plugInTime for
 * chargeStartTime.
 */
package models;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved charge cycle, a row of BatteryInfoTable. The fields are declared in the table's column
 * order. Every value but id and isSelected is a String as the service stores it: the times are
 * epoch milliseconds, the durations milliseconds and the levels percent.
 */
@Entity(tableName = "BatteryInfoTable")
public class BatteryLogEntry {
    /**
     * Room fills this in on insert because of autoGenerate. A new entry holds 0 until then, and
     * Room treats 0 as "not set" and generates a key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * Column plugInTime. It is null until set, so readers must handle a missing value.
     */
    @ColumnInfo(name = "plugInTime")
    @Nullable
    private String chargeStartTime;

    /**
     * Column plugOutTime, not dischargeStartTime, in SQL.
     */
    @ColumnInfo(name = "plugOutTime")
    @Nullable
    private String dischargeStartTime;

    /**
     * Column totalDuration. It is kept as text, so sorting it in SQL compares strings, not
     * numbers.
     */
    @ColumnInfo(name = "totalDuration")
    @Nullable
    private String chargeDuration;

    @ColumnInfo(name = "plugInBatteryPercentage")
    @Nullable
    private String chargeStartLevel;

    @ColumnInfo(name = "plugOutBatteryPercentage")
    @Nullable
    private String dischargeStartLevel;

    /**
     * Column overTimeChargingDuration. Room stores whatever text is set and checks nothing against
     * the other durations.
     */
    @ColumnInfo(name = "overTimeChargingDuration")
    @Nullable
    private String fullChargeDuration;

    @ColumnInfo(name = "dateAndTime")
    @Nullable
    private String timestamp;

    /**
     * Primitive and not nullable, so Room stores it as an integer column. It reads back false when
     * the stored value is 0.
     */
    @ColumnInfo(name = "isSelected")
    private boolean isSelected;

    /**
     * Room reaches the private fields through these getters and setters, matched to the fields by
     * name.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Nullable
    public String getChargeStartTime() {
        return chargeStartTime;
    }

    public void setChargeStartTime(@Nullable String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }

    @Nullable
    public String getDischargeStartTime() {
        return dischargeStartTime;
    }

    public void setDischargeStartTime(@Nullable String dischargeStartTime) {
        this.dischargeStartTime = dischargeStartTime;
    }

    @Nullable
    public String getChargeDuration() {
        return chargeDuration;
    }

    public void setChargeDuration(@Nullable String chargeDuration) {
        this.chargeDuration = chargeDuration;
    }

    @Nullable
    public String getChargeStartLevel() {
        return chargeStartLevel;
    }

    public void setChargeStartLevel(@Nullable String chargeStartLevel) {
        this.chargeStartLevel = chargeStartLevel;
    }

    @Nullable
    public String getDischargeStartLevel() {
        return dischargeStartLevel;
    }

    public void setDischargeStartLevel(@Nullable String dischargeStartLevel) {
        this.dischargeStartLevel = dischargeStartLevel;
    }

    @Nullable
    public String getFullChargeDuration() {
        return fullChargeDuration;
    }

    public void setFullChargeDuration(@Nullable String fullChargeDuration) {
        this.fullChargeDuration = fullChargeDuration;
    }

    @Nullable
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(@Nullable String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * setSelected changes only this object in memory; the row keeps its old value until the entry
     * is written back through Room.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
