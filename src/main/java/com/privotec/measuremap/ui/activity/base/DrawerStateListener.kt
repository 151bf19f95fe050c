/*
 * Handles events from the main drawer layout for its start-edge drawer and updates the vsDrawer
 * animator, the activity's menu header and the drawer lock mode. A drag that starts while the
 * drawer is closed resets vsDrawer to its first child. Opening the drawer refreshes the header
 * only when the activity's needPlaceUpdate flag is set. Closing the drawer unlocks it.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.privotec.measuremap.databinding.ActivityMainBinding

class DrawerStateListener(private val binding: ActivityMainBinding,
                          private val activity: BaseMainActivity):
        DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {
        // Returns early while the drawer is already open, so dragging an open drawer keeps the
        // current child.
        if (binding.dlMain.isDrawerOpen(Gravity.START)) return

        when (newState) {
            DrawerLayout.STATE_DRAGGING -> binding.vsDrawer.displayedChild = 0
        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // no-op
    }

    override fun onDrawerOpened(drawerView: View) {
        if (binding.dlMain.isDrawerOpen(Gravity.START) && activity.needPlaceUpdate) {
            activity.updateMenuHeader()
            // Cleared after the refresh, so later openings skip the header update until the flag
            // is set again.
            activity.needPlaceUpdate = false
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        if (!binding.dlMain.isDrawerOpen(Gravity.START)) {
            binding.dlMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
        }
    }
}
