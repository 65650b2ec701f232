package app.charging.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBatteryHistoryBinding
import com.b01t.batteryalerts.R
import models.BatteryLogEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Lists saved charge cycles, one card each: the date, plug-in and plug-out time with the level at
 * each, how long the cycle lasted and how long the phone stayed plugged in after full.
 */
open class HistoryAdapter(
    private val context: Context,
    private val items: MutableList<BatteryLogEntry>,
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    class HistoryViewHolder(val binding: ItemBatteryHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** Replaces the shown entries with [list]. */
    fun setItems(list: List<BatteryLogEntry>) {
        // Copied first, so passing the adapter's own list does not empty it.
        val newItems = ArrayList(list)
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemBatteryHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val entry = items[position]
        val binding = holder.binding
        binding.tvDate.text = formatMillis(entry.timestamp, dateFormat)
        binding.tvPlugInTime.text = formatMillis(entry.chargeStartTime, timeFormat)
        binding.tvPlugInLevel.text = formatLevel(entry.chargeStartLevel)
        binding.tvPlugOutTime.text = formatMillis(entry.dischargeStartTime, timeFormat)
        binding.tvPlugOutLevel.text = formatLevel(entry.dischargeStartLevel)
        binding.tvDuration.text = formatDuration(entry.chargeDuration)
        binding.tvFullChargeDuration.text = formatDuration(entry.fullChargeDuration)
    }

    // The stored values are epoch milliseconds as text; an unreadable one shows as blank.
    private fun formatMillis(value: String?, format: SimpleDateFormat): String {
        val millis = value?.toLongOrNull() ?: return ""
        return format.format(Date(millis))
    }

    private fun formatLevel(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return context.getString(R.string.history_level, value)
    }

    // Milliseconds as "1 h 5 min", "12 min" or "45 sec"; an unreadable or negative value counts
    // as 0.
    private fun formatDuration(value: String?): String {
        val millis = (value?.toLongOrNull() ?: 0L).coerceAtLeast(0L)
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return when {
            hours > 0 -> context.getString(R.string.utils_time_hours_minutes, hours, minutes)
            minutes > 0 -> context.getString(R.string.utils_time_minutes, minutes)
            else -> context.getString(R.string.history_seconds, seconds)
        }
    }
}
