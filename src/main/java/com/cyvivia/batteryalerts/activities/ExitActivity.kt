/*
 * Shows an exit confirmation screen. Cancel and the system Back both return EXIT_RESULT_CODE to
 * the caller and close only this screen. Exit calls finishAffinity, which closes this activity and
 * the activities below it in the task that share its affinity.
 */
package com.cyvivia.batteryalerts.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivityExitBinding
import utils.AnimationConfig

class ExitActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitBinding


    private fun setupClickListeners() {
        binding.btnCancel.setOnClickListener { goBack(this, it) }
        binding.btnExit.setOnClickListener { exitApp(this, it) }
    }

    /**
     * The result is set before finish so the launching activity receives EXIT_RESULT_CODE with an
     * empty intent; Cancel also ends up here.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        setResult(AnimationConfig.EXIT_RESULT_CODE, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()
    }

    companion object {
        private fun goBack(exitActivity: ExitActivity, view: View) {
            exitActivity.onBackPressed()
        }

        private fun exitApp(exitActivity: ExitActivity, view: View) {
            exitActivity.finishAffinity()
        }
    }
}
