package com.vivo.unionsdk;

public class GameStateTracker {
}
