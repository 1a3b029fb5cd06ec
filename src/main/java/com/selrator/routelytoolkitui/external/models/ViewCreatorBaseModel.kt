package com.selrator.routelytoolkitui.external.models

/**
 * View creator base model
 */
open class ViewCreatorBaseModel
