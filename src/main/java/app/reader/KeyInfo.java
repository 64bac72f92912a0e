package app.reader;

/**
 * Resource and key name with a retrieval method pair.
 */
public class KeyInfo {
    public String resource;
    public String keyName;
    public StringPair retrievalMethod;
}
