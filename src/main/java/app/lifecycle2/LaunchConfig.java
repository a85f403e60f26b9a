package app.lifecycle2;

// The game manager under the name the deep-link activity hands its parameters to.
public class LaunchConfig extends AppConfig {
}
