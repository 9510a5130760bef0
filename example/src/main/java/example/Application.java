/*
 * Runs the Micronaut application context from its entry point and hands it the command-line
 * arguments unchanged.
 */
package example;

import io.micronaut.runtime.Micronaut;

/**
 * Starts the greeter service: its controller answers on the NATS subject of application.yml.
 */
public class Application {
    public static void main(String[] args) {
        Micronaut.run(Application.class, args);
    }
}
