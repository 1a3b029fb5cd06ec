/*
 * Plain enum of six text field variants; constants carry no data.
 */
package com.selrator.routelytoolkitui.external.enums

enum class TextFieldType {
    TEXT_FIELD,
    BETA_REGISTRATION_TEXT_FIELD,
    OUTLINE_TEXT_FIELD,
    USER_PROFILE,
    EMERGENCY_CONTACTS_NAME,
    EMERGENCY_CONTACTS_PHONE_NUMBER
}
