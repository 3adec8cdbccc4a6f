package com.zalrefen.bangladictionary;

/**
 * A word with its meaning, as kept in the bookmark and history lists.
 */
public class DictionaryWord
{
    public String word;
    public String meaning;

    public DictionaryWord(String word)
    {
        this(word, "");
    }

    public DictionaryWord(String word, String meaning)
    {
        this.word = word;
        this.meaning = meaning;
    }
}
