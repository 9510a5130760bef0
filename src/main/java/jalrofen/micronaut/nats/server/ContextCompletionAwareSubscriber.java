/*
 * Requests one element, keeps the most recently received one and passes it to the subclass's
 * onComplete when the stream completes; an error only cancels the subscription.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.async.subscriber.CompletionAwareSubscriber;

import org.reactivestreams.Subscription;

public abstract class ContextCompletionAwareSubscriber<T> extends CompletionAwareSubscriber<T> {
    private Subscription s;
    private Object message;

    protected ContextCompletionAwareSubscriber() {
    }

    @Override
    protected void doOnSubscribe(Subscription subscription) {
        s = subscription;
        s.request(1);
    }

    @Override
    protected void doOnNext(T message) {
        this.message = message;
    }

    @Override
    protected void doOnError(Throwable t) {
        s.cancel();
    }

    @Override
    protected void doOnComplete() {
        // If the stream completes without emitting anything, message is still null and onComplete
        // receives null.
        onComplete((T)this.message);
    }

    protected abstract void onComplete(T o);
}
