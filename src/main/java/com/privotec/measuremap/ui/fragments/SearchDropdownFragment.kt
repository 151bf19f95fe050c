/*
 * Runs a sliding-up search panel whose view switcher shows search history (child 0), place results
 * (child 1) or a geometry list (child 2), and passes every map action to a Listener set through
 * setListener. Text from the search field goes through search(query): a decimal coordinate pair
 * moves the map at once, and other free text is debounced for 500 ms before searchPerform either
 * filters the geometry list or runs a Mapbox geocoding search. The four coordinate cards each
 * report picked points to the private search(point, text, addPin) overload, which shows the point
 * and hides the panel. initViews creates the sections, adapters and child fragment that the other
 * methods need, and onDestroyView clears the listener and adapters so a new view builds fresh
 * ones.
 */
package com.privotec.measuremap.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.HistoryAdapter
import com.privotec.measuremap.adapter.SearchResultsAdapter
import com.privotec.measuremap.database.model.SearchHistory
import com.privotec.measuremap.database.model.toSearchHistory
import com.privotec.measuremap.database.viewmodel.SearchHistoryViewModel
import com.privotec.measuremap.databinding.SearchDropdownBinding
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.api.parser.MapboxGeocodingApiParser
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.mapbox.MapboxFeature
import com.privotec.measuremap.ui.fragments.base.BaseFragment
import com.privotec.measuremap.ui.fragments.search.SearchDecimalSection
import com.privotec.measuremap.ui.fragments.search.SearchDmsSection
import com.privotec.measuremap.ui.fragments.search.SearchNavSection
import com.privotec.measuremap.ui.fragments.search.SearchUtmSection
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.extensions.generic.gone
import com.sothree.slidinguppanel.AwesomeSlidingUpPanel
import com.sothree.slidinguppanel.ScrollableViewHelper
import com.google.android.gms.maps.model.LatLng
import java.util.regex.Pattern

class SearchDropdownFragment : BaseFragment<SearchDropdownBinding>(), AwesomeSlidingUpPanel.PanelSlideListener {

    /**
     * Callbacks from the search panel to its host, which owns the map, crosshair, keyboard and
     * search field.
     */
    interface Listener {
        fun setSearchLoaderVisible(loading: Boolean)

        fun showLocation(point: LatLng, title: String)
        fun displaySearchResult(result: MapboxFeature)

        fun focusOnPosition(latLng: LatLng)
        fun hideSearchView()
        fun resetCrosshair()
        fun hideSoftKeyboard()
        fun showSearchSoftKeyboard()
        fun showErrorMessage(text: String)

        fun getCrosshairCenter(): LatLng
        fun focusOnGeometry(geometry: BaseGeometry)
        fun addPolygonPoint(point: LatLng)

        fun getSearchEditText(): EditText?
    }

    private val app = App.getInstance()

    /**
     * Scoped to the activity in initHistoryRecyclerView, so it is shared with anything else in
     * that activity that uses the same ViewModel class.
     */
    private var searchHistoryViewModel: SearchHistoryViewModel? = null
    var resultsAdapter: SearchResultsAdapter? = null
    private var historyAdapter: HistoryAdapter? = null

    private var listener: Listener? = null

    private lateinit var dmsSection: SearchDmsSection
    private lateinit var decimalSection: SearchDecimalSection
    private lateinit var utmSection: SearchUtmSection
    private lateinit var navSection: SearchNavSection

    //geometry search
    private lateinit var geometryListFragment: GeometryListFragment

    /**
     * False means the next initViews puts the switcher one full height down, off the panel;
     * showSearch and showDropdown set it to true, and hideSearch sets it back to false.
     */
    private var wasShown = false

    /**
     * Only EXPANDED counts as shown; ANCHORED and COLLAPSED return false.
     */
    val isPanelShown: Boolean
        get() = (binding.sup.panelState == AwesomeSlidingUpPanel.PanelState.EXPANDED)

    /**
     * -1 means no pending child; initViews applies any other value through the displayedChild
     * setter once the views exist.
     */
    private var missedDiplayedChild = -1

    var displayedChild: Int
        get() = binding.vs.displayedChild
        set(value) {
            // The sliding panel must scroll the view that is actually visible, so each child is
            // paired with its own scrollable view; values outside 0 to 2 keep the previous
            // scrollable view.
            binding.vs.displayedChild = value

            when (value) {
                0 -> binding.sup.setScrollableView(binding.nsv)
                1 -> binding.sup.setScrollableView(binding.rvResults)
                // Needs geometryListFragment, so this case fails before initGeometryListFragment
                // has run.
                2 -> binding.sup.setScrollableView(geometryListFragment.binding.rv)
            }
            missedDiplayedChild = -1
        }

    fun getHeight(): Float {
        return binding.vs.height.toFloat()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps the fragment instance across configuration changes; initViews sets the flag again.
        retainInstance = true
    }

    /**
     * Two optionally signed decimals separated by a comma or whitespace, e.g. "-33.9, 18.4" or "10
     * 20"; a single number does not match.
     */
    private val patternLatLng = Pattern.compile("^(\\-?\\d+(\\.\\d+)?)\\s*[\\s,]\\s*(\\-?\\d+(\\.\\d+)?)$")
    /**
     * Two degree-minute-second groups written with º, ' and " marks, separated by a comma.
     */
    private val patternDms = Pattern.compile("^(\\-?\\d+(\\.\\d+)?)º(\\-?\\d+(\\.\\d+)?)'(\\-?\\d+(\\.\\d+)?)\"\\s*,\\s*(\\-?\\d+(\\.\\d+)º(\\-?\\d+(\\.\\d+)?)'(\\-?\\d+(\\.\\d+)?)\"?)$")

    /**
     * Written by search(query) and read by searchRun when the delayed callback fires, so only the
     * latest text is searched.
     */
    private var searchQuery: String = ""
    private val searchHandler = Handler()
    private val searchRun = Runnable { searchPerform(searchQuery) }

    override fun inflateView(inflater: LayoutInflater) = SearchDropdownBinding.inflate(inflater)

    override fun SearchDropdownBinding.initViews() {

        vs.visible()
        setLoading(false)

        // When the switcher's in-animation ends, the host is asked to show the keyboard for the
        // search field.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                listener?.showSearchSoftKeyboard()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        vs.setVisibilityInAnimation(animation)
        vs.setVisibilityOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom))
        vs.setAnimateOnVisibilityChange(true)

        // The nested scroll view of the history child is the scroll target until displayedChild
        // picks another child.
        sup.addPanelSlideListener(this@SearchDropdownFragment)
        sup.setScrollableView(nsv)
        sup.setScrollableViewHelper(NestedScrollableViewHelper())

        // Touch starts enabled only if the panel is already expanded; onPanelStateChanged and
        // hideSearch change it later.
        sup.isTouchEnabled = isPanelShown

        // All four sections must exist before any card expands, because each onExpanding collapses
        // the other three through their lateinit fields.
        initDmsCard(this)
        initDecimalCard(this)
        initUtmCard(this)
        initNavModeCard(this)
        initActionBtn(this)
        initSearchResultsRecyclerView(this)
        initHistoryRecyclerView(this)

        // Has to run before the missed-child restore below, which may select child 2 and read the
        // geometry list's RecyclerView.
        initGeometryListFragment()

        retainInstance = true

        //set visibility state
        if (!wasShown) {
            vs.visibility = View.VISIBLE
            // Starts the switcher shifted down by its own height, so it is out of view until the
            // panel is shown.
            vs.translationY = vs.height.toFloat()
        }

        if (missedDiplayedChild != -1) {
            displayedChild = missedDiplayedChild
        }

        view?.let { ViewCompat.requestApplyInsets(it) }
    }

    override fun onDestroyView() {
        // The listener is cleared before the view is torn down so late callbacks reach no host.
        listener = null
        super.onDestroyView()
        // Nulling the adapters makes the next data load after a view re-creation build new
        // adapters bound to the new RecyclerViews.
        resultsAdapter = null
        historyAdapter = null
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun initGeometryListFragment() {

        //initialize fragment
        geometryListFragment = childFragmentManager.findFragmentById(R.id.fGeometryList) as GeometryListFragment
        // Choosing a geometry or all geometries closes the panel, and loading state goes to the
        // host's search loader.
        geometryListFragment.setListener(object : GeometryListFragment.Listener {
            override fun focusOnGeometry(item: BaseGeometry) {
                hideSearch()
                listener?.focusOnGeometry(item)
            }

            override fun setLoading(loading: Boolean) {
                listener?.setSearchLoaderVisible(loading)
            }

            override fun focusOnAllGeometries() {
                app.mmCore.focusOnAllGeometries()
                hideSearch()
            }

            // Exposes the core's geometry collection as a MutableList by casting it.
            override val geometries: MutableList<BaseGeometry> get() = app.mmCore.geometries as MutableList<BaseGeometry>
        })


    }

    private fun initSearchResultsRecyclerView(binding: SearchDropdownBinding) {
        binding.rvResults.setEmptyView(binding.tvEmptySearch)
        binding.rvResults.initVerticalLayoutWithDivider()
    }

    private fun initHistoryRecyclerView(binding: SearchDropdownBinding) {
        binding.rvHistory.setEmptyView(binding.tvEmptyHistory)
        binding.rvHistory.initVerticalLayoutWithDivider()
        binding.rvHistory.isNestedScrollingEnabled = true

        withActivity {
            searchHistoryViewModel = ViewModelProvider(it).get(SearchHistoryViewModel::class.java)
            // Observing with the view lifecycle as owner ends the observer with this view, and
            // setHistoryData still checks viewCreated and activity before touching views.
            searchHistoryViewModel?.liveData?.observe(viewLifecycleOwner, Observer { history -> setHistoryData(binding, history) })
        }
    }

    private fun initDecimalCard(binding: SearchDropdownBinding) {
        val decimalSectionListener = object : SearchDecimalSection.Listener {
            override fun onSearch(point: LatLng, text: String, addPin: Boolean) {
                search(point, text, addPin)
            }

            // Expanding one card collapses the other three sections; every card's listener follows
            // the same pattern.
            override fun onExpanding() {
                dmsSection.collapse()
                utmSection.collapse()
                navSection.collapse()
            }
        }
        decimalSection = SearchDecimalSection(binding.cvDecimal, decimalSectionListener)
    }

    private fun initDmsCard(binding: SearchDropdownBinding) {
        val dmsSectionListener = object : SearchDmsSection.Listener {
            override fun onSearch(point: LatLng, text: String, addPin: Boolean) {
                search(point, text, addPin)
            }

            override fun onExpanding() {
                decimalSection.collapse()
                utmSection.collapse()
                navSection.collapse()
            }
        }
        dmsSection = SearchDmsSection(binding.cvDms, dmsSectionListener)
    }

    private fun initUtmCard(binding: SearchDropdownBinding) {
        val utmSectionListener = object : SearchUtmSection.Listener {
            override fun onSearch(point: LatLng, text: String, addPin: Boolean) {
                search(point, text, addPin)
            }

            override fun onExpanding() {
                dmsSection.collapse()
                decimalSection.collapse()
                navSection.collapse()
            }
        }
        utmSection = SearchUtmSection(binding.cvUtm, utmSectionListener)
    }

    private fun initNavModeCard(binding: SearchDropdownBinding) {
        val navSectionListener = object : SearchNavSection.Listener {
            override fun onSearch(point: LatLng, text: String, addPin: Boolean) {
                search(point, text, addPin)
            }

            override fun onExpanding() {
                dmsSection.collapse()
                decimalSection.collapse()
                utmSection.collapse()
            }
        }
        navSection = SearchNavSection(binding.cvNav, navSectionListener)
    }

    private fun initActionBtn(binding: SearchDropdownBinding) {
        binding.btnShowInMap.setOnClickListener { hideSearch() }
    }

    private fun setHistoryData(binding: SearchDropdownBinding, places: List<SearchHistory>) {
        // Data can arrive from LiveData when the fragment has no activity or view, and in that
        // case it is ignored.
        if (viewCreated && activity != null) {
            // The adapter is created on the first delivery and then only refilled, so the click
            // listener is attached once.
            if (historyAdapter != null) {
                historyAdapter?.setItems(places.toMutableList())
                binding.rvHistory.onDataUpdated()
            } else {
                historyAdapter = HistoryAdapter(places.toMutableList())
                historyAdapter?.setOnItemClickListener { _, item, _ ->
                    hideSearch()
                    // A history entry already holds its position and title, so no new geocoding
                    // request is made.
                    listener?.showLocation(item.position, item.title)
                    listener?.hideSoftKeyboard()
                    listener?.getSearchEditText()?.clearFocus()
                }
                binding.rvHistory.adapter = historyAdapter
            }

        }
    }

    /**
     * Decides how to treat raw text from the search field; the show-in-map button is hidden first
     * and shown again only for a valid coordinate.
     */
    fun search(query: String) {
        binding.btnShowInMap.gone()

        if (patternLatLng.matcher(query).matches()) { //input is ANY decimal

            binding.rvResults.gone()

            try {
                // the pattern accepts a comma or whitespace between the two numbers
                val input = query.split("[\\s,]+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                val latitude = java.lang.Double.parseDouble(input[0])
                val longitude = java.lang.Double.parseDouble(input[1])

                // Latitude must lie strictly between -86 and 86, while longitude may include ±180;
                // e.g. "45.5, 200" fails on longitude and shows the error text.
                if (latitude < 86 && latitude > -86 && longitude <= 180 && longitude >= -180) { //some info is valid
                    listener?.focusOnPosition(LatLng(latitude, longitude))//animate map
                    listener?.resetCrosshair()
                    binding.btnShowInMap.visible()
                } else //full decimal is invalid
                {
                    listener?.showErrorMessage(getString(R.string.invalid_search_latlng))
                }

            } catch (e: Exception) {

                e.printStackTrace()
            }

        } else if (patternDms.matcher(query).matches()) { //input is DMS
            binding.rvResults.gone()
        } else { //input is NOT a coordinate (title search)
            binding.rvResults.visible()

            this.searchQuery = query
            //autorun
            searchHandler.removeCallbacks(searchRun)
            searchHandler.postDelayed(searchRun, 500)
        }
    }

    /**
     * The geometry tab filters locally; any other tab first switches to the results child and then
     * asks the geocoder.
     */
    private fun searchPerform(query: String) {
        when (displayedChild) {
            2 -> {
                geometryListFragment.searchGeometries(query) {
                }
            }
            else -> {
                if (displayedChild != 1) {
                    displayedChild = 1
                }
                searchAutocomplete(query)
            }
        }
    }

    /**
     * Used by all four coordinate cards: shows and titles the point, resets the crosshair and
     * closes the panel, and adds the point to the polygon only when addPin is true.
     */
    private fun search(point: LatLng, text: String, addPin: Boolean = false) {
        listener?.showLocation(point, text)
        listener?.resetCrosshair()
        hideSearch()

        if (addPin) {
            listener?.addPolygonPoint(point)
        }
    }

    private fun searchAutocomplete(query: String) {
        // The request runs inside mmCore.doWithMap with two callbacks, one for a result page and
        // one for an error message.
        app.mmCore.doWithMap {
            setLoading(true)
            MapboxGeocodingApiParser().search(query, fun(page) {
                // The page is asserted non-null here, so a null page throws before any UI update.
                Log.d("SEARCH ERHE", "searchAutocomplete: ${page!!.features.joinToString(",")}")
                doWhenViewCreated {
                    setLoading(false)

                    // The first result page creates the adapter and its click handling; later
                    // pages replace its data with set and refresh the list.
                    if (resultsAdapter == null) { //adapter does not exist
                        resultsAdapter = SearchResultsAdapter(page.query, page.features)
                        resultsAdapter?.setOnItemClickListener { _, item, _ ->
                            saveSearchHistory(item, query)
                            listener?.displaySearchResult(item)
                            listener?.hideSoftKeyboard()
                            listener?.getSearchEditText()?.clearFocus()
                        }
                        binding.rvResults.adapter = resultsAdapter
                    } else { //adapter DOES exist
                        resultsAdapter?.set(page.query, page.features)
                        binding.rvResults.onDataUpdated()
                    }

                    // Logged only after a successful page, not on error.
                    this.logSearchEvent(query)
                }
            }) {
                SLog.e(it)
                doWhenViewCreated {
                    // On error the loader is hidden and the message is shown as a long toast.
                    setLoading(false)
                    Toast.makeText(requireActivity(), it, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun saveSearchHistory(item: MapboxFeature, query: String) {
        searchHistoryViewModel?.insert(item.toSearchHistory(query))
    }

    private fun logSearchEvent(query: String) {
        // Blank queries produce no analytics event.
        if (!query.isBlank()) {
            val bundle = Bundle()
            bundle.putString("search_term", query)
            FirebaseApi.logEvent("view_search_results", bundle)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Loader changes are sent to the host only while the view exists.
        if (viewCreated) {
            listener?.setSearchLoaderVisible(isLoading)
        }
    }

    fun showSearch() {
        wasShown = true
        binding.sup.panelState = AwesomeSlidingUpPanel.PanelState.EXPANDED
    }

    fun showDropdown() {
        wasShown = true

        binding.sup.panelState = AwesomeSlidingUpPanel.PanelState.EXPANDED
    }

    /**
     * Re-enables panel touch; onPanelStateChanged later handles HIDDEN by disabling touch and
     * hiding the host's search view.
     */
    fun hideSearch() {
        wasShown = false
        binding.sup.panelState = AwesomeSlidingUpPanel.PanelState.HIDDEN
        binding.sup.isTouchEnabled = true
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {}

    override fun onPanelStateChanged(panel: View, previousState: AwesomeSlidingUpPanel.PanelState, newState: AwesomeSlidingUpPanel.PanelState) {

        // While the switcher shows child 3, panel state changes leave touch handling and the
        // host's search view unchanged.
        if (binding.vs.displayedChild == 3) return

        when (newState) {

            // Anchored or expanded panels accept drags, while collapsed or hidden ones do not and
            // also ask the host to hide its search view.
            AwesomeSlidingUpPanel.PanelState.ANCHORED -> binding.sup.isTouchEnabled = true

            AwesomeSlidingUpPanel.PanelState.EXPANDED -> binding.sup.isTouchEnabled = true

            AwesomeSlidingUpPanel.PanelState.COLLAPSED -> {
                listener?.hideSearchView()
                binding.sup.isTouchEnabled = false
            }

            AwesomeSlidingUpPanel.PanelState.HIDDEN -> {
                binding.sup.isTouchEnabled = false
                listener?.hideSearchView()
            }
            else -> {
            }
        }
    }

    fun getTop5MostSearched() {}

    fun updateGeometries() {
        geometryListFragment.updateGeometries()
    }

    /**
     * Tells the sliding panel how far the current scrollable child is scrolled, so the panel can
     * weigh content scrolling against dragging.
     */
    inner class NestedScrollableViewHelper : ScrollableViewHelper() {

        override fun getScrollableViewScrollPosition(scrollableView: View?, isSlidingUp: Boolean): Int {

            var scrollY = 0

            if (scrollableView != null) {
                if (scrollableView is NestedScrollView) {

                    // Sliding up uses the distance from the top; sliding down uses the distance
                    // left to the bottom, e.g. child bottom 1500, height 600, scrollY 200 gives
                    // 1500 - 800 = 700.
                    scrollY = if (isSlidingUp) {
                        scrollableView.scrollY
                    } else {
                        val child = scrollableView.getChildAt(0)
                        child.bottom - (scrollableView.height + scrollableView.scrollY)
                    }
                } else if (scrollableView is RecyclerView) {
                    // For a RecyclerView the offset from the top is used in both directions.
                    scrollY = scrollableView.computeVerticalScrollOffset()
                }

            }
            // Stays 0 for null views and for views that are neither NestedScrollView nor
            // RecyclerView.
            return scrollY
        }
    }
}
