/*
 * Holds the texts, icon references and callbacks for a dialog confirming a VM type change, as a
 * ViewCreatorBaseModel subtype with no logic of its own.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.R

/**
 * Three properties are var, so the confirm callback, checkbox state and its callback can be
 * replaced after construction; generated equals compares lambdas by reference, so otherwise
 * identical models differ.
 */
data class ConfirmVMTypeChangeDialogModel(
      val isBulkEditVMUpdate: Boolean = false,
      val countOfUpdate: Int = 0,
      val currentVMIcon: Int = 0,
      val updateVMInfo: Pair<String, Int> = Pair("", 0),
      val vehicleModeIconHex:String,
      val vehicleModeIconDisabledHex:String,
      val doubleChevronRight: ImageModel = ImageModel(R.drawable.ic_double_chevron_right),
      val title: String,
      val text: String,
      val confirmButtonText: String,
      val dismissButtonText: String,
      var confirmButtonCallback: () -> Unit,
      val onDismiss: () -> Unit,
      val closeDialogCallback: () -> Unit,
      val doNotShowAgainTextLabel: String,
      var doNotShowAgainCheckBox: Boolean = false,
      var doNotShowAgainCallback: ((Boolean) -> Unit) = {},
      val uniqueViewId: Int = 0,
      val clickable: Boolean = false,
      val callback: ((Int) -> Unit) = {}
) : ViewCreatorBaseModel()
