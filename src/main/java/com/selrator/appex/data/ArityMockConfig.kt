package com.selrator.appex.data

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.documentfile.provider.DocumentFile
import com.selrator.appex.core.io.copyInputStreamToFile
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.driving.mock.MockFileProvider
import com.selrator.appex.driving.mock.MockFileProviderStorageImpl
import java.io.File

/**
 * Class that allows users to add files to be used for Mock Trip Simulation. Once a file is added,
 * the class relies on how we are converting files to inputStreams to retrieve file data, instead
 * of storing the complete file. Data is written to the mock directory inside the app's files
 * directory when `writeFilesToMockDirectory` is called. To modify location to a specific location
 * a custom implementation will be needed.
 *
 * Files must match the following schema when added individually or as an entire directory:
 *  - Accelerometer files: _Accelerometer.csv `const val ACCELEROMETER_FILE_NAME`
 *  - Gravity files: _Gravity.txt  `const val GRAVITY_FILE_NAME`
 *  - Gyroscope files: _Gyroscope.csv `const val GYROSCOPE_FILE_NAME`
 *  - Location files: _Location.csv `const val LOCATION_FILE_NAME`
 *  - Motion files: _Motion.txt `const val MOTION_FILE_NAME`
 *  - Transition files: _Transition.txt `const val TRANSITION_FILE_NAME`
 */
class ArityMockConfig(
    override val mockDirectory: String,
    override val isManualTripSimulation: Boolean,
    override val speedMultiplier: Float,
    override val accelerometerFile: MockFileProvider?,
    override val gravityFile: MockFileProvider?,
    override val gyroscopeFile: MockFileProvider?,
    override val locationFile: MockFileProvider?,
    override val motionFile: MockFileProvider?,
    override val transitionFile: MockFileProvider?
) : MockConfig {
    /**
     * The suffixes match picked file names. The *_FILE_NAME values are the fixed destination
     * names. For example, "trip_gravity.csv" is matched by "_Gravity" and saved as "_Gravity.txt".
     */
    private companion object {
        @Deprecated("will be removed from public API")
        const val ACCELEROMETER_FILE_NAME = "_Accelerometer.csv"
        private const val ACCELEROMETER_SUFFIX = "_Accelerometer"

        @Deprecated("will be removed from public API")
        const val LOCATION_FILE_NAME = "_Location.csv"
        private const val LOCATION_SUFFIX = "_Location"

        @Deprecated("will be removed from public API")
        const val GYROSCOPE_FILE_NAME = "_Gyroscope.csv"
        private const val GYROSCOPE_SUFFIX = "_Gyroscope"

        @Deprecated("will be removed from public API")
        const val MOTION_FILE_NAME = "_Motion.txt"
        private const val MOTION_SUFFIX = "_Motion"

        @Deprecated("will be removed from public API")
        const val TRANSITION_FILE_NAME = "_Transition.txt"
        private const val TRANSITION_SUFFIX = "_Transition"

        @Deprecated("will be removed from public API")
        const val GRAVITY_FILE_NAME = "_Gravity.txt"
        private const val GRAVITY_SUFFIX = "_Gravity"
    }

    /**
     * Deletes every file currently in the mock directory.
     */
    private fun clearDestinationDirectory() {
        // listFiles() returns null when the directory is missing, and then nothing is deleted.
        // Only top-level entries are removed, and a non-empty subdirectory fails to delete without
        // error.
        File(mockDirectory).listFiles()?.forEach { file ->
            file.delete()
        }
    }

    /**
     * A usable selection needs a location file. Below Android 12 (API 31, S) it also needs a
     * motion file, and from 12 on a transition file. All other files are optional.
     */
    private fun isValidDirectorySelected(): Boolean {
        val isManualTripCustomFileSelected =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                motionFile != null
            else
                transitionFile != null
        return locationFile != null && isManualTripCustomFileSelected
    }

    override fun toString(): String {
        return "Mock Config: \n" +
                "Directory: $mockDirectory\n" +
                "Manual Trip Simulation?: $isManualTripSimulation\n" +
                "SpeedMultiplier: $speedMultiplier\n" +
                "Accelerometer File: $accelerometerFile\n" +
                "Gravity File: $gravityFile\n" +
                "Gyroscope File: $gyroscopeFile\n" +
                "Location File: $locationFile\n" +
                "Motion File: $motionFile"
    }

    /**
     * A null provider or null stream skips this slot. `use` closes the stream even when the copy
     * throws.
     */
    private fun saveFile(fileProvider: MockFileProvider?, fileName: String) {
        fileProvider?.convertToStream()?.use {
            val destinationFile = File(mockDirectory, fileName)
            destinationFile.copyInputStreamToFile(it) // Use the extension function here
            it.close()
        }
    }

    /**
     * The directory is created first so clearing and copying have a target. Old files are removed
     * before the check, so an invalid selection leaves the directory empty rather than holding an
     * earlier set.
     */
    override fun writeFilesToMockDirectory() {
        File(mockDirectory).mkdirs()
        clearDestinationDirectory()
        if (!isValidDirectorySelected()) return
        // Each provider is written under its fixed name, e.g. the location file becomes
        // mockDirectory + "_Location.csv".
        saveFile(accelerometerFile, ACCELEROMETER_FILE_NAME)
        saveFile(gravityFile, GRAVITY_FILE_NAME)
        saveFile(locationFile, LOCATION_FILE_NAME)
        saveFile(motionFile, MOTION_FILE_NAME)
        saveFile(transitionFile, TRANSITION_FILE_NAME)
        saveFile(gyroscopeFile, GYROSCOPE_FILE_NAME)
    }


    class Builder(
        private val context: Context
    ) {
        private companion object {
            @Deprecated("will be removed from public API")
            const val MOCK_FOLDER = "mock_trip"

            @Deprecated("will be removed from public API")
            const val DEFAULT_SPEED_MULTIPLIER = 1.0F
        }

        /**
         * Defaults are manual simulation off and a multiplier of 1.0.
         */
        private var isManualTripSimulation = false
        private val separator: String = File.separator

        //Saves trips inside app's directory
        private val mockDirectory =
            context.filesDir.absolutePath + separator + MOCK_FOLDER + separator
        private var speedMultiplier: Float = DEFAULT_SPEED_MULTIPLIER
        private var accelerometerFile: MockFileProvider? = null
        private var gravityFile: MockFileProvider? = null
        private var gyroscopeFile: MockFileProvider? = null
        private var locationFile: MockFileProvider? = null
        private var motionFile: MockFileProvider? = null
        private var transitionFile: MockFileProvider? = null


        /**
         * Calling with no argument enables manual simulation.
         */
        fun setManualTripSimulation(isManualTripSimulation: Boolean = true): Builder {
            this.isManualTripSimulation = isManualTripSimulation
            return this
        }

        /**
         * This method fetches all the valid files by Appex and configures it for mock trip simulation
         * @param directoryPath the file uri for given directory.
         * @return [Builder].
         */
        fun addDirectory(directoryPath: Uri): Builder {
            // A null tree adds nothing. Entries without a display name are skipped, and unmatched
            // names are ignored.
            val pickedDir = DocumentFile.fromTreeUri(context, directoryPath)
            pickedDir?.listFiles()?.forEach { file: DocumentFile ->
                file.name?.run {
                    // Matching is a case-insensitive substring test, and the first branch wins. A
                    // name containing both "_Accelerometer" and "_Gravity" counts as
                    // accelerometer. Two files of one kind leave the later-listed one in place.
                    when {
                        contains(
                            ACCELEROMETER_SUFFIX, ignoreCase = true
                        ) -> addAccelerometerFile(file.uri)

                        contains(
                            GRAVITY_SUFFIX, ignoreCase = true
                        ) -> addGravityFile(file.uri)

                        contains(
                            LOCATION_SUFFIX, ignoreCase = true
                        ) -> addLocationFile(file.uri)

                        contains(
                            MOTION_SUFFIX, ignoreCase = true
                        ) -> addMotionFile(file.uri)

                        contains(
                            TRANSITION_SUFFIX, ignoreCase = true
                        ) -> addTransitionFile(file.uri)

                        contains(
                            GYROSCOPE_SUFFIX, ignoreCase = true
                        ) -> addGyroscopeFile(file.uri)
                    }
                }
            }
            return this
        }

        /**
         * This method can be used to configure the accelerometer file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileLocation the file uri of Accelerometer file.
         * @return [Builder].
         */
        fun addAccelerometerFile(fileLocation: Uri): Builder {
            // Each add method stores only the Uri wrapped in a provider, replacing any earlier
            // file of that kind. Contents are read when writeFilesToMockDirectory runs.
            this.accelerometerFile = MockFileProviderStorageImpl(context, fileLocation)
            return this
        }

        /**
         * This method can be used to configure the gravity file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileLocation the file uri of Gravity file.
         * @return [Builder].
         */
        fun addGravityFile(fileLocation: Uri): Builder {
            this.gravityFile = MockFileProviderStorageImpl(context, fileLocation)
            return this
        }

        /**
         * This method can be used to configure the gyroscope file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileLocation the file uri of Gyroscope file.
         * @return [Builder].
         */
        fun addGyroscopeFile(fileLocation: Uri): Builder {
            this.gyroscopeFile = MockFileProviderStorageImpl(context, fileLocation)
            return this
        }

        /**
         * This method can be used to configure the location file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileLocation the file uri of Location file.
         * @return [Builder].
         */
        fun addLocationFile(fileLocation: Uri): Builder {
            this.locationFile = MockFileProviderStorageImpl(context, fileLocation)
            return this
        }

        /**
         * This method can be used to configure the motion file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileLocation the file uri of Motion file.
         * @return [Builder].
         */
        fun addMotionFile(fileLocation: Uri): Builder {
            this.motionFile = MockFileProviderStorageImpl(context, fileLocation)
            return this
        }

        /**
         * This method can be used to configure the transition file for mock trip simulation.
         * The mock trip data will be retrieved by `[converting the file type to stream]`, meaning a
         * reference to the file being added will be retain. If contents of the file are removed or
         * entire file is deleted after this method has been called, mock trip simulation will fail.
         *
         * @param fileTransition the file uri of Transition file.
         * @return [Builder].
         */
        fun addTransitionFile(fileTransition: Uri): Builder {
            this.transitionFile = MockFileProviderStorageImpl(context, fileTransition)
            return this
        }

        /**
         * No range check is applied here; the value is passed through as given.
         */
        fun setSpeedMultiplier(speedMultiplier: Float): Builder {
            this.speedMultiplier = speedMultiplier
            return this
        }


        /**
         * No validation happens here. An incomplete selection only shows up when
         * writeFilesToMockDirectory writes nothing.
         */
        fun build(): ArityMockConfig {
            return ArityMockConfig(
                mockDirectory,
                isManualTripSimulation,
                speedMultiplier,
                accelerometerFile,
                gravityFile,
                gyroscopeFile,
                locationFile,
                motionFile,
                transitionFile
            )
        }
    }
}
