/*
 * Function object that writes each incoming value straight to the model's poweredByArityBanner
 * property.
 */
package unnamed

class PoweredByBannerObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    val poweredByBanner = value
    model.poweredByArityBanner = poweredByBanner
  }
}
