/*
 * Scans the release environment directory for non-hidden files ending in ".json" in any letter
 * case. getTripFiles maps every such base name to a TripFile marked pending when the trip's trail
 * file exists; getInterruptedTripFiles returns only the base names that have a trail file.
 */
package com.selrator.coreengine.obfuscated;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class TripFileUtils {

    public static Map<String, TripFile> getTripFiles(String tripId) {
        CoreLogger.logError("T_UTS", "getTripFiles", "getTripFiles has been called");
        Map<String, TripFile> triplets = new HashMap<>();
        File fileDir = new File(FilePaths.releaseEnvDir());
        if (fileDir.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, which the
            // null check below covers.
            File[] trips = fileDir.listFiles((file, name) -> name.toLowerCase(Locale.getDefault()).endsWith(".json"));

            if (trips != null) {
                for (File trip : trips) {
                    if(!trip.isHidden()) {
                        String baseFileName = FilePaths.fileBaseName(trip.getName());
                        TripFile pair = new TripFile(trip, baseFileName);
                        File trailFile = new File(FilePaths.tripTrailsFile(pair.getName(), tripId));
                        pair.setPending(trailFile.exists());

                        // Files whose base names are equal share one key, and the one listed later
                        // replaces the earlier; listFiles gives no fixed order.
                        triplets.put(baseFileName, pair);
                    }
                }
            }
        }
        return triplets;
    }

    public static ArrayList getInterruptedTripFiles(String tripId) {
        CoreLogger.logError("T_UTS", "getInterruptedTripFiles", "getInterruptedTripFiles has been called");
        // Stays null unless a trail file is found, so callers get null rather than an empty list
        // when nothing was interrupted, including when the directory is missing.
        ArrayList interrupted = null;
        File fileDir = new File(FilePaths.releaseEnvDir());
        if (fileDir.exists()) {
            File[] trips = fileDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.toLowerCase(Locale.getDefault()).endsWith(".json");
                }
            });
            if (trips != null) {
                for (File trip : trips) {
                    if(!trip.isHidden()) {
                        String baseFileName = FilePaths.fileBaseName(trip.getName());
                        File trailFile = new File(FilePaths.tripTrailsFile(baseFileName, tripId));
                        if (trailFile.exists()) {
                            if (interrupted == null) {
                                interrupted = new ArrayList();
                            }
                            interrupted.add(baseFileName);
                        }
                    }
                }
            }
        }
        return interrupted;
    }
}
