package com.zalrefen.bangladictionary;

/**
 * The bookmark and history list for releases before API 11; it is the same screen.
 */
public class BookmarkActivity_api_below_11 extends BookmarkActivity
{
}
