/*
 * Shows the intro login page, where sign-in is allowed only while the terms checkbox is ticked.
 * Clicks on login and checkbox changes are forwarded to the host activity through FragmentComms.
 * The two link buttons open the terms and privacy pages.
 */
package com.privotec.measuremap.ui.fragments

import android.text.Html
import android.view.LayoutInflater
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.IntroLoginBinding
import com.privotec.measuremap.extensions.generic.openUrl
import com.privotec.measuremap.ui.fragments.base.BaseFragment

class IntroLoginFragment: BaseFragment<IntroLoginBinding>() {

    companion object {
        const val TERMS_URL = "https://www.fieldtools.example/apps/terms_conditions/"
        const val PRIVACY_URL = "https://www.fieldtools.example/apps/privacy/"

        fun newInstance(): IntroLoginFragment {
            return IntroLoginFragment()
        }
    }

    override fun inflateView(inflater: LayoutInflater): IntroLoginBinding {
        return IntroLoginBinding.inflate(inflater)
    }

    override fun IntroLoginBinding.initViews() {
        btnLogin.setOnClickListener {
            (activity as FragmentComms).signIn()
        }

        // Matches the button to the checkbox's current state, which may already be checked, before
        // any change event fires.
        btnLogin.isEnabled = cbAgreement.isChecked

        // The string resource contains HTML markup, which is rendered as styled checkbox text.
        cbAgreement.text = Html.fromHtml(getString(R.string.terms_checkbox))
        cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            btnLogin.isEnabled = isChecked
            (activity as FragmentComms).termsCheckChanged(isChecked)
        }

        btnTerms.setOnClickListener {
            // Nothing opens if the fragment is no longer attached to an activity.
            activity?.let {
                it.openUrl(TERMS_URL)
            }
        }

        btnPolicy.setOnClickListener {
            activity?.let {
                it.openUrl(PRIVACY_URL)
            }
        }
    }

    /**
     * The callbacks the host activity provides for sign-in and for changes to terms acceptance.
     */
    interface FragmentComms {
        fun signIn()
        fun termsCheckChanged(isChecked: Boolean)
    }
}
