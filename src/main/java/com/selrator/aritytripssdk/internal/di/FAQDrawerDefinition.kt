/*
 * Creates an FAQDrawer for Koin from a model generator and a view creator taken from the scope.
 */
package com.selrator.aritytripssdk.internal.di

internal object FAQDrawerDefinition :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawer> {
    override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawer {
        // Arguments resolve in the order written, so a missing generator fails before the view
        // creator is looked up.
        return com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawer(
            faqDrawerViewCreatorModelGenerator = scope.get(),
            viewCreator = scope.get(),
        )
    }
}
