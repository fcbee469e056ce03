/*
 * Tests list this class in @Config, set addresses before a call and read latitudes after it to see
 * where the handler looked. Both live in the companion, so they outlive a test unless reset runs
 * first.
 */
package app.plugin

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Answers every Geocoder with the addresses set here, since the stock shadow can't be reached from
 * the instance that DeviceMethodHandler makes. Records the latitudes it is asked for.
 */
@Implements(Geocoder::class)
class GeocoderShadow {

    /**
     * Returns the addresses that were set, whatever the location.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        latitudes += latitude
        // Longitude and maxResults are ignored and the whole list is returned. It is empty by
        // default, so a lookup yields no address unless a test set one.
        return addresses
    }

    companion object {
        var addresses: List<Address> = emptyList()
        val latitudes = mutableListOf<Double>()

        /**
         * Clears both: Robolectric resets no state of a shadow that a test brings.
         */
        fun reset() {
            addresses = emptyList()
            latitudes.clear()
        }
    }
}
