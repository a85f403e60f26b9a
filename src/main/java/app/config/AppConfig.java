package app.config;

// The game manager (app.lifecycle2.AppConfig) under the name the deep-link activity uses.
public class AppConfig extends app.lifecycle2.AppConfig {
}
