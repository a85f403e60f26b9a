package ads.core;

public enum AdType{
    Banner,
    Inter,
    Video,
    Native,
    All
}
