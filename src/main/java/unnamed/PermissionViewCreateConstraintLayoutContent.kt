/*
 * Fills the permission screen's constraint layout on each composition. It creates seven references
 * and places a top spacer, the image, the scrollable title and body text, two scroll fades, the
 * continue and defer buttons, and an optional full-size web view. Each constraint lambda is kept
 * in the composer and rebuilt only when a reference it reads has changed, so constrainAs gets the
 * same lambda across recompositions. The two MutableState fields are shared between the text,
 * which receives setters for them, and the web view, whose close button clears showWebView. Every
 * startReplaceableGroup is matched by an endReplaceableGroup in nesting order.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel

/**
 * Content of the permission screen's constraint layout: every component is placed
 * with its constraint directly inside the layout scope.
 */
internal class PermissionViewCreateConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val model: PermissionModel,
    private val view: PermissionView,
    private val mainColor: Long,
    private val showWebView: MutableState<Boolean>,
    private val webViewUrl: MutableState<String>
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, i: Int) {
        // When the low bits of i report unchanged inputs and the composer allows skipping, the
        // whole body is skipped and the layout keeps what it emitted last time.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The helpers hash is read before the reset so that, at the end, a change made while
        // placing the children can be detected and reported.
        val helpersHashCode = scope.helpersHashCode
        // Reset clears the scope's state from the previous pass before the references are created
        // again.
        scope.reset()
        composer.startReplaceableGroup(73876690)
        // Each componentN call takes the next reference from this holder by position, so the order
        // of the seven calls decides which reference each name gets.
        val component1 = scope.createRefs()
        /** Reference for the spacer at the top of the layout */
        val imageReference = component1.component1()
        /** Reference for the permission image, placed below the top spacer */
        val titleWordingReference = component1.component2()
        /** Reference that represents the Scrollable Text that includes the title and body wording */
        val scrollableTextReference = component1.component3()
        /** Reference that represents the Continue button */
        val continueButtonReference = component1.component4()
        /** Reference that represents the Later button */
        val laterButtonReference = component1.component5()
        /** Reference for the bottom scroll fade, shown while the text is not scrolled to its end */
        val scrollFadeBottomReference = component1.component6()
        /** Reference for the top scroll fade, shown once the text has been scrolled */
        val scrollFadeTopReference = component1.component7()
        // The scroll position starts at 0 and is remembered across recompositions; the text
        // scrolls with it and both fade checks below read it.
        val verticalScrollState = rememberScrollState(0, composer, 0, 1)

        // The placeholder replaces the model's image when the id is zero or negative or when
        // isNatGen is set; for example imageId 0 gives the placeholder, while imageId 5 with
        // isNatGen false keeps the model's image.
        val tempImageModel = if (model.imageModel.imageId <= 0 || model.isNatGen) {
            // 1 pixel transparent placeholder image
            ImageModel(R.drawable.ic_single_pixel_transparent_default)
        } else {
            model.imageModel
        }

        // The spacer has an empty constraint block; its bottom is the anchor the image's top links
        // to.
        Spacer(
            with(scope) {
                Modifier
                    .fillMaxWidth()
                    .height(ComposeConstants.Common.standardVerticalPaddingXLarge)
                    .constrainAs(imageReference) { }
            },
            composer,
            0
        )

        // The image constraint is created only when imageReference changed or nothing is stored
        // yet; otherwise the stored lambda is reused.
        composer.startReplaceableGroup(-2075803683)
        val imageReferenceChanged = composer.changed(imageReference)
        var permissionImageConstraints = composer.rememberedValue()
        if (imageReferenceChanged || permissionImageConstraints === Composer.Empty) {
            permissionImageConstraints = fun ConstrainScope.() {
                top.linkTo(imageReference.bottom)
            }
            composer.updateRememberedValue(permissionImageConstraints)
        }
        composer.endReplaceableGroup()
        // The image is placed with titleWordingReference, its top linked to the spacer's bottom.
        view.PermissionImage(
            tempImageModel,
            with(scope) {
                Modifier.constrainAs(
                    titleWordingReference,
                    permissionImageConstraints as ConstrainScope.() -> Unit
                )
            },
            composer,
            512,
            0
        )

        val titleWordingModel = model.titleWordingModel
        val bodyWordingModel = model.bodyWordingModel
        // Rebuilt when either reference it reads changes; the text is constrained between the
        // image's bottom and the continue button's top.
        composer.startReplaceableGroup(-2075790443)
        val scrollableTextReferencesChanged =
            composer.changed(titleWordingReference) or composer.changed(continueButtonReference)
        var scrollableTextConstraints = composer.rememberedValue()
        if (scrollableTextReferencesChanged || scrollableTextConstraints === Composer.Empty) {
            scrollableTextConstraints = fun ConstrainScope.() {
                top.linkTo(titleWordingReference.bottom)
                bottom.linkTo(continueButtonReference.top)
            }
            composer.updateRememberedValue(scrollableTextConstraints)
        }
        composer.endReplaceableGroup()
        val scrollableTextModifier = with(scope) {
            Modifier.constrainAs(
                scrollableTextReference,
                scrollableTextConstraints as ConstrainScope.() -> Unit
            )
        }
        // These setters write straight to the shared MutableState fields and read no reference, so
        // this one and the next are created once and never rebuilt.
        composer.startReplaceableGroup(-2075778584)
        var updateShowWebView = composer.rememberedValue()
        if (updateShowWebView === Composer.Empty) {
            updateShowWebView = { it: Boolean -> showWebView.value = it }
            composer.updateRememberedValue(updateShowWebView)
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-2075776729)
        var updateWebViewUrl = composer.rememberedValue()
        if (updateWebViewUrl === Composer.Empty) {
            updateWebViewUrl = { it: String -> webViewUrl.value = it }
            composer.updateRememberedValue(updateWebViewUrl)
        }
        composer.endReplaceableGroup()
        // The two setters passed here are how the text can store a URL and turn on the web view
        // drawn at the end of this layout.
        view.ScrollableText(
            model,
            titleWordingModel,
            bodyWordingModel,
            verticalScrollState,
            scrollableTextModifier,
            true,
            updateShowWebView as (Boolean) -> Unit,
            updateWebViewUrl as (String) -> Unit,
            composer,
            148570120,
            0
        )

        // The outer group is opened whether or not the fade is drawn, so both branches leave the
        // same group structure.
        composer.startReplaceableGroup(-2075775122)
        // The top fade appears once the text has scrolled away from 0; at value 0 nothing is drawn
        // here.
        if (verticalScrollState.value != 0) {
            composer.startReplaceableGroup(-2075771273)
            val scrollableTextReferenceChanged = composer.changed(scrollableTextReference)
            var scrollFadeTopConstraints = composer.rememberedValue()
            if (scrollableTextReferenceChanged || scrollFadeTopConstraints === Composer.Empty) {
                scrollFadeTopConstraints = fun ConstrainScope.() {
                    bottom.linkTo(scrollableTextReference.top)
                }
                composer.updateRememberedValue(scrollFadeTopConstraints)
            }
            composer.endReplaceableGroup()
            // The fade's bottom is linked to the text's top, so it sits just above the text, drawn
            // in mainColor.
            view.ScrollFade_3IgeMak(
                with(scope) {
                    Modifier.constrainAs(
                        scrollFadeTopReference,
                        scrollFadeTopConstraints as ConstrainScope.() -> Unit
                    )
                },
                mainColor,
                PermissionView.Position.TOP,
                composer,
                4480,
                0
            )
        }
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(-2075761395)
        // The bottom fade shows while the position is below maxValue: at 120 of 300 both fades
        // show, at 300 only the top one, and when the text fits (both values 0) neither does.
        if (verticalScrollState.value != verticalScrollState.maxValue) {
            composer.startReplaceableGroup(-2075756867)
            val scrollableTextReferenceChanged = composer.changed(scrollableTextReference)
            var scrollFadeBottomConstraints = composer.rememberedValue()
            if (scrollableTextReferenceChanged || scrollFadeBottomConstraints === Composer.Empty) {
                scrollFadeBottomConstraints = fun ConstrainScope.() {
                    top.linkTo(scrollableTextReference.bottom)
                }
                composer.updateRememberedValue(scrollFadeBottomConstraints)
            }
            composer.endReplaceableGroup()
            // Its top is linked to the text's bottom, placing it just below the text.
            view.ScrollFade_3IgeMak(
                with(scope) {
                    Modifier.constrainAs(
                        scrollFadeBottomReference,
                        scrollFadeBottomConstraints as ConstrainScope.() -> Unit
                    )
                },
                mainColor,
                PermissionView.Position.BOTTOM,
                composer,
                4480,
                0
            )
        }
        composer.endReplaceableGroup()

        val continueButtonModel = model.continueButtonModel
        // The continue button's top is linked to the bottom of laterButtonReference, the reference
        // the defer button is placed with below.
        composer.startReplaceableGroup(-2075742813)
        val laterButtonReferenceChanged = composer.changed(laterButtonReference)
        var continueButtonConstraints = composer.rememberedValue()
        if (laterButtonReferenceChanged || continueButtonConstraints === Composer.Empty) {
            continueButtonConstraints = fun ConstrainScope.() {
                top.linkTo(laterButtonReference.bottom)
            }
            composer.updateRememberedValue(continueButtonConstraints)
        }
        composer.endReplaceableGroup()
        view.ContinueButton(
            continueButtonModel,
            with(scope) {
                Modifier.constrainAs(
                    continueButtonReference,
                    continueButtonConstraints as ConstrainScope.() -> Unit
                )
            },
            composer,
            520,
            0
        )

        // The defer button has an empty constraint block; it gets 24 dp of bottom padding when
        // showDeferButton is true and none otherwise, and the flag is also passed to the button.
        view.DeferButton(
            model.deferButtonModel,
            model.showDeferButton,
            with(scope) {
                Modifier
                    .padding(bottom = (if (model.showDeferButton) 24 else 0).dp)
                    .constrainAs(laterButtonReference) { }
            },
            composer,
            4104,
            0
        )

        composer.startReplaceableGroup(-2075725431)
        // The web view is emitted last, fills the full size, and exists only while showWebView is
        // true.
        if (showWebView.value) {
            // The URL is read during composition, so a later change to webViewUrl recomposes this
            // block with the new address.
            val url = webViewUrl.value
            composer.startReplaceableGroup(-2075721941)
            // The close callback only clears showWebView; the stored URL stays until it is set
            // again.
            var onCloseClicked = composer.rememberedValue()
            if (onCloseClicked === Composer.Empty) {
                onCloseClicked = { showWebView.value = false }
                composer.updateRememberedValue(onCloseClicked)
            }
            composer.endReplaceableGroup()
            view.WebViewWithCloseButton(
                url,
                onCloseClicked as () -> Unit,
                Modifier.fillMaxSize(),
                composer,
                4528,
                0
            )
        }
        composer.endReplaceableGroup()
        // Closes the group opened before createRefs; it must come after every child so the nesting
        // matches.
        composer.endReplaceableGroup()
        // If placing the children changed the scope's helpers, onHelpersChanged is run so the
        // measure policy can react.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
