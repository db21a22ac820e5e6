/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelbero.remoduplicatephotosremover.common;

public class LoadLanguage {

}
