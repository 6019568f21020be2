/*
 * Holds a purchasable product as plain strings, with equality, hashing and string form covering
 * all eight fields like a data class.
 */
package payment

/**
 * class wrapper for a payment product
 */
class PaymentProduct(
        val name: String,
        val description: String,
        val price: String,
        val paymentType: String,
        val productId: String,
        val thumbnailUrl: String,
        val mutation: String,
        val issueDate: String
) {

    /**
     * Compares fields in declaration order and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentProduct) return false

        if (name != other.name) return false
        if (description != other.description) return false
        if (price != other.price) return false
        if (paymentType != other.paymentType) return false
        if (productId != other.productId) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (mutation != other.mutation) return false
        if (issueDate != other.issueDate) return false

        return true
    }

    /**
     * Combines field hashes with the multiplier 31 in the same order as equals, so equal products
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + paymentType.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        result = 31 * result + mutation.hashCode()
        result = 31 * result + issueDate.hashCode()
        return result
    }

    /**
     * Prints under the name UiPaymentProduct rather than the class name, which matters when
     * searching logs.
     */
    override fun toString(): String {
        return "UiPaymentProduct(name=$name, description=$description, price=$price, paymentType=$paymentType, productId=$productId, thumbnailUrl=$thumbnailUrl, mutation=$mutation, issueDate=$issueDate)"
    }
}
