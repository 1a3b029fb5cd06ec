/*
 * Receives a trip count and forwards it to the repository's notification checker only for matching
 * organisations.
 */
package com.selrator.aritytripssdk.internal.repository

class InsertTripCallback(private val orgId:String, private val repository: TripsRepository):(Int) -> Unit
 {

     override operator fun invoke(tripCount: Int) {
         // This is a substring test, so any orgId containing that text qualifies, not just an
         // exact match.
         if (orgId.contains("routely-beta")){
             repository.routelyRewardsFirstFiftyTripsNotificationDispatchChecker(tripCount)
         }
     }
}
