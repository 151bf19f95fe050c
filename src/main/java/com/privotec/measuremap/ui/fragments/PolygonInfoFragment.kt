/*
 * Shows a polygon's details in a grid whose column count comes from a resource, with the first
 * cell spanning the whole row. initPolygon builds an adapter from the polygon's points and the
 * polygon itself, then attaches it to the list through doWhenViewCreated.
 */
package com.privotec.measuremap.ui.fragments

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.PolygonInfoGridAdapter
import com.privotec.measuremap.databinding.FragmentPolygonInfoBinding
import com.privotec.measuremap.extensions.initGridLayout
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.ui.fragments.base.BaseFragment

class PolygonInfoFragment : BaseFragment<FragmentPolygonInfoBinding>(), View.OnClickListener {

    private var adapter: PolygonInfoGridAdapter? = null

    override fun inflateView(inflater: LayoutInflater) = FragmentPolygonInfoBinding.inflate(inflater)

    override fun FragmentPolygonInfoBinding.initViews(){
        val cols = resources.getInteger(R.integer.polygon_info_cols)
        rv.initGridLayout(cols, 8).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With 3 columns, position 0 takes all 3 spans and every later item takes 1.
                return if (position == 0) cols else 1
            }
        }

        retainInstance = true
    }

    fun initPolygon(polygon: AwesomePolygon) = doWhenViewCreated{
        adapter = PolygonInfoGridAdapter(requireActivity(), polygon.points, polygon)
        binding.rv.adapter = adapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The home id finishes the hosting activity, if one is attached.
            android.R.id.home -> activity?.finish()
        }
    }
}
