/*
 * Shows a fragment whose layout comes from FragmentBlankBinding. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.selrator.routely.ui.screens.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrator.routely.databinding.FragmentBlankBinding

/**
 * The hub's debug tab, shown with volume-down when debugging is enabled.
 */
class DebugFragment : Fragment() {
    private var _binding: FragmentBlankBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it to the container, because the fragment
        // manager adds the returned root.
        _binding = FragmentBlankBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        // The binding is cleared so the destroyed view is not kept alive while the fragment
        // instance lives on.
        _binding = null
        super.onDestroyView()
    }
}
