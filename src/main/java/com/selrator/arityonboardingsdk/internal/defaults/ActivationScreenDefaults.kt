/*
 * Holds two activation FAQ answers as compile-time constants under Language.Activation. The
 * matching questions and answers 2 and 3 live in OnboardingSdkDefaults.Language.Activation.
 */
package com.selrator.arityonboardingsdk.internal.defaults

class ActivationScreenDefaults {
    object Language {
        object Activation {
            /**
             * In Kotlin source, \\n stores a backslash followed by n, not a line break.
             */
            const val FAQ_ANSWER_1 = "If your code is not working it may be for one of these reasons and you will need to reach out to your insurance provider for a new code:\\n\\n" +
                    "• Your code may have already been used or has expired.\\n" +
                    "• If you\u2019ve recently switched to a new phone, your old code is no longer valid.\\n" +
                    "• Reinstalling the app will invalidate your existing code."


            const val FAQ_ANSWER_4 = "The activation code is seven-characters long, consisting of uppercase letters (e.g., ABCDEFG)"
        }
    }
}
