package expo.modules.googleplacesint

import android.content.Context
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class GooglePlacesIntModule : Module() {
  // Each module class must implement the definition function. The definition consists of components
  // that describes the module's functionality and behavior.
  lateinit var placesClient: PlacesClient
  var sessionToken: AutocompleteSessionToken?= null

  /**
   * Reading context after the React context is gone throws ReactContextLost instead of returning
   * null.
   */
  val context: Context
    get() = requireNotNull(appContext.reactContext) { throw Exceptions.ReactContextLost() }

  override fun definition() = ModuleDefinition {
    // Sets the name of the module that JavaScript code will use to refer to the module. Takes a string as an argument.
    // The module will be accessible from `requireNativeModule('GooglePlacesInt')` in JavaScript.
    Name("GooglePlacesInt")

    OnCreate {

      // placesClient is lateinit, so any function called before this runs throws
      // UninitializedPropertyAccessException.
      placesClient = Places.createClient(context)
    }

    AsyncFunction("searchPlaces") { search:String, currentLat:Double, currentLng:Double, promise: Promise  ->
      val token = sessionToken ?: AutocompleteSessionToken.newInstance().also { sessionToken = it }
      // Bias the predictions toward the given position
      val bounds = RectangularBounds.newInstance(
        LatLng(currentLat, currentLng),
        LatLng(currentLat, currentLng),)
      val request = FindAutocompletePredictionsRequest.builder()
        .setLocationBias(bounds)
        .setSessionToken(token)
        .setQuery(search)
        .build()
      placesClient.findAutocompletePredictions(request)
        .addOnSuccessListener { response ->
          promise.resolve(response.autocompletePredictions.map { autocompletePrediction ->
            return@map mapOf(
              "placeId" to autocompletePrediction.placeId,
              "fullText" to autocompletePrediction.getFullText(null).toString(),
              "primaryText" to autocompletePrediction.getPrimaryText(null).toString(),
              "secondaryText" to autocompletePrediction.getSecondaryText(null).toString()
            )
          })
        }.addOnFailureListener {
          Log.w("myAppModules",it.toString())
          // The rejection message is the exception's toString, which includes its class name.
          promise.reject(CodedException(it.toString()))
        }
    }

    AsyncFunction("getPlaceDetails") { placeId:String, promise: Promise ->
      val request = FetchPlaceRequest.builder(placeId, listOf(Place.Field.LAT_LNG))
        .setSessionToken(sessionToken).build()
      placesClient.fetchPlace(request)
        .addOnSuccessListener {response ->
          val latitude =
            response.place.latLng?.latitude
          val longitude =
            response.place.latLng?.longitude
          // Clearing the token here and in the failure path means each details lookup ends the
          // session, so a later fetch starts without one.
          sessionToken = null
          promise.resolve(mapOf(
            "lat" to latitude,
            "lng" to longitude,
          ))
        }.addOnFailureListener{
          Log.w("myAppModule",it.toString())
          sessionToken = null
          promise.reject(CodedException(it.toString()))
        }
    }


    // Enables the module to be used as a native view. Definition components that are accepted as part of
    // the view definition: Prop, Events.
    View(GooglePlacesIntView::class) {
      Prop("name") { _: GooglePlacesIntView, prop: String ->
        println(prop)
      }

    }
  }
}
