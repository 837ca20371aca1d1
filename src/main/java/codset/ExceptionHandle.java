package codset;

/**
 * The same exception handling as salmng.ExceptionHandle, under the name the codset code imports.
 */
public class ExceptionHandle extends salmng.ExceptionHandle {
}
