/*
 * Passes itself as SelfTypedBuilder's first type argument, the self-referencing generic pattern,
 * and adds no members.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType> extends
        SelfTypedBuilder<TypedRequestBuilder<TranscodeType>, TranscodeType> {
}
