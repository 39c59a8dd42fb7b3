package unnamed;

public final class Empty {
}
