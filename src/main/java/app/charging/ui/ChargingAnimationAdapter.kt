/*
 * Shows a RecyclerView with one card per charging animation style, and fills each card with live
 * battery readings from the BatteryReceiver. Every holder inflates a single layout that contains
 * all six animation sub-layouts. Binding picks the sub-layout for the position, fills its text
 * views, shows it and hides the other five. The card whose 1-based number equals the stored
 * CURRENT_ANIMATION preference is tinted yellow and the rest cyan. Tapping a card reports its
 * zero-based position to the AnimationSelectionListener.
 */
package app.charging.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChargingAnimationFiveBinding
import app.binding.ChargingAnimationFourBinding
import app.binding.ChargingAnimationOneBinding
import app.binding.ChargingAnimationSixBinding
import app.binding.ChargingAnimationThreeBinding
import app.binding.ChargingAnimationTwoBinding
import app.binding.LayoutChargingAnimationsBinding
import receivers.BatteryReceiver
import listeners.AnimationSelectionListener
import utils.AnimationConfig
import com.common.module.storage.AppPref

class ChargingAnimationAdapter constructor(
    private val context: Context,
    private val animationSelected: AnimationSelectionListener,
    private var batteryInfo: BatteryReceiver,
) :
    RecyclerView.Adapter<ChargingAnimationAdapter.ChargingAnimationViewHolder>() {
    /**
     * Holds the 1-based number of the selected animation as a string, compared with "1" to "6"
     * during binding. The initial "-1" matches no case, so until the preference is read
     * successfully every card is cyan.
     */
    private var currentAnimation: String = "-1"

    override fun getItemCount(): Int {
        // Binding handles only positions 0 through 5. Any other position matches no branch of the
        // when, so such a holder gets only its click listener.
        return AnimationConfig.TOTAL_ANIMATION_COUNT
    }


    /**
     * Every holder carries all six animation layouts at once, so any holder can display any
     * position after it is recycled.
     */
    class ChargingAnimationViewHolder(val binding: LayoutChargingAnimationsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * These shortcuts point to the included sub-layouts, so binding code can reach each one's
         * text views and root directly.
         */
        val animationOne: ChargingAnimationOneBinding = binding.fragmentChargingAnimationOne
        val animationTwo: ChargingAnimationTwoBinding = binding.fragmentChargingAnimationTwo
        val animationThree: ChargingAnimationThreeBinding = binding.fragmentChargingAnimationThree
        val animationFour: ChargingAnimationFourBinding = binding.fragmentChargingAnimationFour
        val animationFive: ChargingAnimationFiveBinding = binding.fragmentChargingAnimationFive
        val animationSix: ChargingAnimationSixBinding = binding.fragmentChargingAnimationSix
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargingAnimationViewHolder {
        try {
            // The preference is re-read only when a new holder is created, never in
            // onBindViewHolder. A holder that is rebound therefore uses whatever value was read
            // last. If the read throws, including when the !! meets a null, the previous value
            // stays.
            currentAnimation = AppPref.getInstance(context).getValue("CURRENT_ANIMATION", "1")!!
        } catch (e: Exception) {
        }

        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding: LayoutChargingAnimationsBinding = LayoutChargingAnimationsBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return ChargingAnimationViewHolder(binding)
    }

    private fun setAnimationVisibility(
        holder: ChargingAnimationViewHolder,
        one: Int,
        two: Int,
        three: Int,
        four: Int,
        five: Int,
        six: Int
    ) {
        // Exactly one of the six arguments is View.VISIBLE in every call. Recycled holders need
        // all six reset, or a layout shown for an earlier position would stay visible beside the
        // new one.
        holder.animationOne.root.visibility = one
        holder.animationTwo.root.visibility = two
        holder.animationThree.root.visibility = three
        holder.animationFour.root.visibility = four
        holder.animationFive.root.visibility = five
        holder.animationSix.root.visibility = six
    }


    override fun onBindViewHolder(holder: ChargingAnimationViewHolder, position: Int) {
        // Converts the zero-based adapter position to the same 1-based numbering that is used for
        // the stored preference.
        when (position + 1) {
            1 -> {
                // If any reading throws, the rest of this case is skipped. Visibility and card
                // colour then keep whatever state the recycled holder had.
                try {
                    // The raw temperature is divided by 10, so a reading of 315 shows as "31.5°C".
                    holder.animationOne.tvTemperature.text = batteryInfo.getTemperature().div(10.0)
                        .toString() + "°C"
                    holder.animationOne.tvStatus.text = batteryInfo.getStatusText()
                    // The raw voltage is divided by 1000, so 4200 shows as "4.2V".
                    holder.animationOne.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    holder.animationOne.tvLevel.text = batteryInfo.getLevel()
                        .toString()
                    // The level and the percent sign are joined with a space, so a level of 85
                    // shows as "85 %".
                    holder.animationOne.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationOne.tvDetail.text = batteryInfo.getDetailText()
                    // Only the first animation layout is shown for this position.
                    setAnimationVisibility(holder, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)

                    // The highlight depends only on the string match. A stored value of "1" makes
                    // this card yellow, and any other value leaves it cyan.
                    if (currentAnimation == "1") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
            2 -> {
                try {
                    holder.animationTwo.tvTemperature.text = batteryInfo.getTemperature()
                        .div(10.0).toString() + "°C"
                    holder.animationTwo.tvStatus.text = batteryInfo.getStatusText()
                    holder.animationTwo.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    holder.animationTwo.tvLevel.text = batteryInfo.getLevel()
                        .toString()
                    holder.animationTwo.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationTwo.tvDetail.text = batteryInfo.getDetailText()
                    setAnimationVisibility(holder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE)

                    if (currentAnimation == "2") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
            3 -> {
                try {
                    holder.animationThree.tvTemperature.text = batteryInfo.getTemperature()
                        .div(10.0).toString() + "°C"
                    holder.animationThree.tvStatus.text = batteryInfo.getStatusText()
                    holder.animationThree.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    // Unlike the other five cases, this one takes the level text from getLevelText
                    // rather than formatting getLevel.
                    holder.animationThree.tvLevel.text = batteryInfo.getLevelText()
                    holder.animationThree.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationThree.tvDetail.text = batteryInfo.getDetailText()
                    // Only the third animation layout is shown for this position.
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE)

                    if (currentAnimation == "3") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
            4 -> {
                try {
                    holder.animationFour.tvTemperature.text = batteryInfo.getTemperature()
                        .div(10.0).toString() + "°C"
                    holder.animationFour.tvStatus.text = batteryInfo.getStatusText()
                    holder.animationFour.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    holder.animationFour.tvLevel.text = batteryInfo.getLevel()
                        .toString()
                    holder.animationFour.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationFour.tvDetail.text = batteryInfo.getDetailText()
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE)

                    if (currentAnimation == "4") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
            5 -> {
                try {
                    holder.animationFive.tvTemperature.text = batteryInfo.getTemperature()
                        .div(10.0).toString() + "°C"
                    holder.animationFive.tvStatus.text = batteryInfo.getStatusText()
                    holder.animationFive.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    holder.animationFive.tvLevel.text = batteryInfo.getLevel()
                        .toString()
                    holder.animationFive.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationFive.tvDetail.text = batteryInfo.getDetailText()
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE)

                    if (currentAnimation == "5") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
            6 -> {
                try {
                    holder.animationSix.tvTemperature.text = batteryInfo.getTemperature()
                        .div(10.0).toString() + "°C"
                    holder.animationSix.tvStatus.text = batteryInfo.getStatusText()
                    holder.animationSix.tvVoltage.text = batteryInfo.getVoltage()
                        .div(1000.0).toString() + "V"
                    holder.animationSix.tvLevel.text = batteryInfo.getLevel()
                        .toString()
                    holder.animationSix.tvLevelPercent.text = String.format("%s %s",batteryInfo.getLevel()
                        .toString(),"%" )
                    holder.animationSix.tvDetail.text = batteryInfo.getDetailText()

                    // Only the sixth animation layout is shown for this position.
                    setAnimationVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE)

                    if (currentAnimation == "6") holder.binding.cardView.setCardBackgroundColor(
                        Color.YELLOW
                    )
                    else holder.binding.cardView.setCardBackgroundColor(
                        Color.CYAN
                    )
                } catch (e: Exception) {
                }
            }
        }

        // The listener is replaced on every bind, so it always captures the position of the most
        // recent binding.
        holder.binding.root.setOnClickListener {
            onAnimationClick(position, it)
        }
    }

    /**
     * Forwards the zero-based position unchanged, while the stored preference is compared as
     * 1-based numbers.
     */
    private fun onAnimationClick(position: Int, view: View) {
        animationSelected.onAnimationSelected(position)
    }


}
