/*
 * Declares an empty interface; none of the shown cutout classes implement it.
 */
package app.cutout.api

interface CutoutProvider
