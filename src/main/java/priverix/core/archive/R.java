package priverix.core.archive;

public final class R {
}
