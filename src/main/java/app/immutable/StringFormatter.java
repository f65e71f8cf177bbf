/*
 * Fills %s placeholders in a template with arguments, in order. Each argument is first turned into
 * text in place: null becomes "null", and an argument whose toString throws is logged and replaced
 * by a marker. The template is then scanned left to right, and arguments left over are appended at
 * the end.
 */
package app.immutable;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class StringFormatter {
    public static String format(@NullableDecl String template, @NullableDecl Object... args) {
        String argText;
        int argIndex = 0;
        // A null template prints as "null"; a null array is no arguments.
        template = String.valueOf(template);
        if (args == null) args = new Object[0];
        // Writes strings back into args, so an array the caller passed explicitly is changed.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                argText = "null";
            } else {
                try {
                    argText = arg.toString();
                } catch (Exception e) {
                    // The marker is the class name, @ and the hex identity hash, wrapped as, for
                    // example, <Foo@1a2b threw java.lang.IllegalStateException>.
                    String name = arg.getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(arg));
                    StringBuilder identityBuilder = new StringBuilder(name.length() + 1 + String.valueOf(hexString).length());
                    identityBuilder.append(name);
                    identityBuilder.append('@');
                    identityBuilder.append(hexString);
                    String identity = identityBuilder.toString();
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    String identityText = String.valueOf(identity);
                    logger.logp(level, "com.google.common.base.Strings", "lenientToString", identityText.length() != 0 ? "Exception during lenientFormat for ".concat(identityText) : new String("Exception during lenientFormat for "), e);
                    String exceptionName = e.getClass().getName();
                    StringBuilder replacementBuilder = new StringBuilder(String.valueOf(identity).length() + 9 + exceptionName.length());
                    replacementBuilder.append("<");
                    replacementBuilder.append(identity);
                    replacementBuilder.append(" threw ");
                    replacementBuilder.append(exceptionName);
                    replacementBuilder.append(">");
                    argText = replacementBuilder.toString();
                }
            }
            args[i] = argText;
        }
        // Capacity estimate: the template length plus 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + (args.length << 4));
        int templateStart = 0;
        while (true) {
            // Stops once the arguments run out; any further %s stays literally in the output.
            if (argIndex >= args.length) {
                break;
            }
            int placeholder = template.indexOf("%s", templateStart);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, templateStart, placeholder);
            // Resumes after the two-character placeholder; for example, "a%sb" with "X" gives
            // "aXb".
            templateStart = placeholder + 2;
            builder.append(args[argIndex]);
            argIndex++;
        }
        // Copies the rest of the template after the last filled placeholder, or the whole template
        // if none was filled.
        builder.append(template, templateStart, template.length());
        // Arguments without a matching placeholder are appended in brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            // The remaining arguments are comma separated; for example, format("x=%s", 1, 2, 3)
            // gives "x=1 [2, 3]".
            for (int rest = argIndex + 1; rest < args.length; rest++) {
                builder.append(", ");
                builder.append(args[rest]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
