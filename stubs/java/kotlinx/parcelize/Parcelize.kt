/*
 * Stand-in for the kotlin-parcelize runtime annotation (org.jetbrains.kotlin:kotlin-parcelize-runtime),
 * whose compiler plugin this build has not got. The annotation generates nothing here: a class
 * marked with it writes its Parcelable members (writeToParcel, CREATOR) by hand.
 */
package kotlinx.parcelize

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Parcelize
